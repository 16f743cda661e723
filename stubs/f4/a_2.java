// Stand-in for the mobile ads SDK's interstitial ad.
package f4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import s3.ResponseInfo;
import s3.g_2;
import s3.l_2;
import s3.m_2;

public class a_2 {
    private static boolean failNextLoad;

    /** Test hook: how many interstitials have been shown. */
    public static int shown;

    private final ResponseInfo info = new ResponseInfo(a_2.class.getName());
    private l_2 callback;

    /** Test hook: makes the next interstitial load fail. */
    public static void setFailNextLoad(boolean fail) {
        failNextLoad = fail;
    }

    /** Loads an interstitial; the result comes on the main thread. */
    public static void b(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        // Unlike the SDK, nothing is requested over the network: the result is just posted to the
        // main looper, failing only once after setFailNextLoad(true).
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.a(new m_2("No ad for " + adUnitId));
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public ResponseInfo a() {
        return info;
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: reports it shown, then dismissed (on the main thread, as a user would close it). */
    public void e(Activity activity) {
        shown++;
        callback.e();
        new Handler(Looper.getMainLooper()).post(callback::b);
    }
}
