/*
 * Reacts to a failed consent info request. While tries remain, it waits 2000 ms and reruns
 * gatherConsent through RetryConsentInfoTask with numTries minus one. Otherwise it ends the flow
 * with onResult(true).
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import logging.AdsLog;

class ConsentInfoUpdateFailureListener implements u5.c_2.a_2 {
    final ConsentManager consentManager;
    final u5.c_2 consentInfo;
    final int numTries;
    final ConsentManager.ConsentCallback callback;
    final Handler handler;
    final Activity activity;

    ConsentInfoUpdateFailureListener(ConsentManager consentManager, u5.c_2 consentInfo, int numTries, ConsentManager.ConsentCallback callback, Handler handler, Activity activity) {
        this.consentManager = consentManager;
        this.consentInfo = consentInfo;
        this.numTries = numTries;
        this.callback = callback;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void a(u5.e_2 formError) {
        // Handle the error.
        AdsLog.warn("UMP_CONSENT", "error while requesting consent info update: code= " + formError.a());

        AdsLog.debug("UMP_CONSENT", "consent status on consent info update error: " + consentInfo.c());

        // numTries counts total requests, unlike numRetries in the form path. Starting at 3 gives
        // requests with 3, 2 and 1, and the failure at 1 reports the error. A value of 0 or below
        // ends at the first failure.
        if (numTries <= 1) {
            AdsLog.debug("UMP_CONSENT", "loadForm: numTries <= 1");
            callback.onResult(true);
            return;
        }

        AdsLog.debug("UMP_CONSENT", "trying again to request consent info with numTries: " + numTries);

        // Wait for 2 seconds and try to get consent info again.
        handler.postDelayed(
                new RetryConsentInfoTask(this),
                2000);
    }
}
