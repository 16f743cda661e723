// Stand-in for the consent SDK's consent form.
package u5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    /** Shows the form; when it is dismissed, consent is recorded (status 3) and onDismissed gets null. */
    public void a(Activity activity, a_2 onDismissed) {
        // Unlike the real SDK, no form is shown and the user is never asked; consent is simply
        // marked obtained.
        new Handler(Looper.getMainLooper()).post(() -> {
            c_2.setStatus(3);
            onDismissed.a(null);
        });
    }

    public interface a_2 {
        void a(e_2 error);
    }
}
