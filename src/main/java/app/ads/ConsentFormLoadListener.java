package app.ads;

import android.app.Activity;
import android.os.Handler;

/**
 * Shows the loaded form. The outcome reaches the callback through ConsentFormDismissListener, or
 * here when the form is no longer required.
 */
class ConsentFormLoadListener implements u5.f_2.b_2 {
    final ConsentManager consentManager;
    final u5.c_2 consentInfo;
    final Activity activity;
    final ConsentManager.ConsentCallback callback;
    final Handler handler;
    final int numRetries;

    ConsentFormLoadListener(ConsentManager consentManager, u5.c_2 consentInfo, Activity activity, ConsentManager.ConsentCallback callback, Handler handler, int numRetries) {
        this.consentManager = consentManager;
        this.consentInfo = consentInfo;
        this.activity = activity;
        this.callback = callback;
        this.handler = handler;
        this.numRetries = numRetries;
    }

    /**
     * Status is re-read when the form loads. If it is no longer 2, the form is not shown and the
     * flow finishes here with no error.
     */
    @Override
    public void b(final u5.b_2 consentForm) {
        // Show the form only when the consent status is 2 (required).
        if (consentInfo.c() == 2) {
            consentForm.a(activity, new ConsentFormDismissListener(this));
        }
        else {
            callback.onResult(false);
        }
    }
}
