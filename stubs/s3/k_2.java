// Stand-in for the mobile ads SDK's banner view base. A loaded banner is a plain bar saying "Ad".
package s3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class k_2 extends TextView {
    private static boolean failNextLoad;

    private h_2 size;
    private String adUnitId;
    private d_2 listener;

    public k_2(Context context) {
        super(context);
    }

    /** Test hook: makes the next banner load fail. */
    public static void setFailNextLoad(boolean fail) {
        failNextLoad = fail;
    }

    public void setAdSize(h_2 size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** Loads the banner; the result comes on the main thread. */
    public void b(g_2 request) {
        // Unlike the real SDK, no network request is made; a later main-thread pass reports the
        // failure set by setFailNextLoad or shows a gray Ad bar.
        final boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.e(new m_2("No ad for " + adUnitId));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setMinWidth((int) (size.width * density));
            setMinHeight((int) (size.height * density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.DKGRAY);
            setTextColor(Color.WHITE);
            setText("Ad");
        });
    }
}
