/*
 * Handles the form being closed. When consentInfo.c() reads 3, the flow finishes with no error.
 * Otherwise it posts a RetryLoadFormTask that loads the form again.
 */
package app.ads;

import logging.AdsLog;

class ConsentFormDismissListener implements u5.b_2.a_2 {

    /**
     * Supplies the activity, handler, consentInfo, callback and retry count of the load that
     * showed this form.
     */
    final ConsentFormLoadListener loadListener;


    ConsentFormDismissListener(ConsentFormLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void a(u5.e_2 formError) {
        AdsLog.debug("UMP_CONSENT", "consent status on form dismiss: " + loadListener.consentInfo.c());
        // formError is not consulted; only the value re-read from consentInfo decides the outcome.
        if (loadListener.consentInfo.c() == 3) {
            loadListener.callback.onResult(false);
        }
        else {
            // Try again: load the form again via ConsentManager.loadForm().
            loadListener.handler.post(
                    new RetryLoadFormTask(this));
        }
    }
}
