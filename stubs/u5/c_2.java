// Stand-in for the consent SDK's consent information.
package u5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static int status = 1;
    private static boolean formAvailable;
    private static boolean failNextUpdate;

    /** Test hook: sets the status (0 unknown, 1 not required, 2 required, 3 obtained). */
    public static void setStatus(int status) {
        c_2.status = status;
    }

    /** Test hook: sets whether a consent form is available. */
    public static void setFormAvailable(boolean available) {
        formAvailable = available;
    }

    /** Test hook: makes the next update fail. */
    public static void setFailNextUpdate(boolean fail) {
        failNextUpdate = fail;
    }

    /** The consent status. */
    public int c() {
        return status;
    }

    /** Whether a consent form is available. */
    public boolean a() {
        return formAvailable;
    }

    /** Requests an update; the result comes on the main thread. */
    public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
        final boolean fail = failNextUpdate;
        failNextUpdate = false;
        // Unlike the real SDK, nothing is fetched and the params are ignored; the status stays as
        // set, and only the failure flag decides the outcome.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                onFailed.a(new e_2(1));
            } else {
                onUpdated.a();
            }
        });
    }

    public interface a_2 {
        void a(e_2 error);
    }

    public interface b_2 {
        void a();
    }
}
