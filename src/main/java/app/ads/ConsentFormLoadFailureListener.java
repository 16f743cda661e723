/*
 * Reacts to a failed form load by retrying later or giving up. While retries remain, it posts a
 * RetryLoadFormDelayedTask for 2000 ms later, and that task calls loadForm with numRetries minus
 * one. Once numRetries reaches zero, it ends the flow with onResult(true).
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import logging.AdsLog;

class ConsentFormLoadFailureListener implements u5.f_2.a_2 {
    final ConsentManager consentManager;
    final u5.c_2 consentInfo;
    /**
     * This listener never decrements the count itself; the delayed task passes the reduced value
     * to loadForm.
     */
    final int numRetries;
    final ConsentManager.ConsentCallback callback;
    final Handler handler;
    final Activity activity;

    ConsentFormLoadFailureListener(ConsentManager consentManager, u5.c_2 consentInfo, int numRetries, ConsentManager.ConsentCallback callback, Handler handler, Activity activity) {
        this.consentManager = consentManager;
        this.consentInfo = consentInfo;
        this.numRetries = numRetries;
        this.callback = callback;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void a(u5.e_2 formError) {
        // Handle the error
        AdsLog.warn("UMP_CONSENT", "error while loading form: code= " + formError.a());

        AdsLog.debug("UMP_CONSENT", "consent status on form load failure: " + consentInfo.c());

        // Example: loadForm called with 2 fails and retries with 1, which fails and retries with
        // 0. That failure ends the flow with an error after three loads in total.
        if (numRetries <= 0) {
            AdsLog.debug("UMP_CONSENT", "loadForm: numRetries <= 1");
            callback.onResult(true);
            return;
        }

        AdsLog.debug("UMP_CONSENT", "trying again to load form with numRetries: " + (numRetries - 1));

        // Wait for 2 seconds and try to load again.
        handler.postDelayed(
                new RetryLoadFormDelayedTask(this),
                2000);
    }
}
