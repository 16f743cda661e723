// Stand-in for the consent SDK's entry point (consent information and form loading).
package u5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
    private static final c_2 info = new c_2();
    private static boolean failNextFormLoad;

    /** Test hook: makes the next form load fail. */
    public static void setFailNextFormLoad(boolean fail) {
        failNextFormLoad = fail;
    }

    /** Test hook: back to the defaults (not required, no form, no failures). */
    public static void reset() {
        c_2.setStatus(1);
        c_2.setFormAvailable(false);
        c_2.setFailNextUpdate(false);
        failNextFormLoad = false;
    }

    /** The shared consent information. */
    public static c_2 a(Context context) {
        return info;
    }

    /** Loads the consent form; the result comes on the main thread. */
    public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
        final boolean fail = failNextFormLoad;
        failNextFormLoad = false;
        // Unlike the real SDK, the form loads even when no form is available; only the failure
        // flag can make it fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                onFailed.a(new e_2(1));
            } else {
                onLoaded.b(new u5.b_2());
            }
        });
    }

    public interface a_2 {
        void a(e_2 error);
    }

    public interface b_2 {
        void b(u5.b_2 form);
    }
}
