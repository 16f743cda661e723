/*
 * Runs the consent flow and reports a boolean error through ConsentCallback. gatherConsent checks
 * consentInfo.c() first and finishes at once when it is 1 or 3. Otherwise it requests an update
 * and, on success, checks again and either finishes or calls loadForm. loadForm and the listener
 * classes hand control back and forth, with retries posted on the caller's Handler, so the
 * callback is reached from whichever listener ends the flow.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import logging.AdsLog;

public class ConsentManager {
    /**
     * The two failure listeners pass true, and only once their counts run out; every other ending
     * in this flow passes false.
     */
    public interface ConsentCallback {
        void onResult(boolean error);
    }

    /**
     * Created lazily on the first getInstance call and kept in this static field from then on.
     */
    private static ConsentManager instance;

    public static ConsentManager getInstance() {
        if (ConsentManager.instance == null) {
            ConsentManager.instance = new ConsentManager();
        }
        return ConsentManager.instance;
    }

    private ConsentManager() {}

    /**
     * @param activity is non-nullable
     * @param handler used to schedule the retries
     * @param numTries         max number of tries to request the consent info
     * @param onFinished callback
     */
    public void gatherConsent(
            final Activity activity,
            final Handler handler,
            final int numTries,
            final ConsentCallback onFinished
    ) {
        AdsLog.debug("UMP_CONSENT", "consent(numTries="+numTries+")");

        // Obtained anew on each call, including the reruns started by RetryConsentInfoTask.
        final u5.c_2 consentInfo = u5.f_2.a(activity);
        if (
                consentInfo.c() == 1 ||
                        consentInfo.c() == 3
        ) {
            // 1: Not Required
            // 3: Obtained
            onFinished.onResult(false);
        }
        else {
            // Consent not obtained and is required.
            final u5.d_2 request = new u5.d_2.a_2()
                    .b(false).a();
            AdsLog.debug("UMP_CONSENT", "consent status before request = " + consentInfo.c());

            // The failure listener keeps this call's numTries, which RetryConsentInfoTask lowers
            // by one on the rerun.
            consentInfo.b(
                    activity,
                    request,
                    // Called when consent information is successfully updated.
                    new u5.c_2.b_2() {
                        @Override
                        public void a() {

                            AdsLog.debug("UMP_CONSENT", "consent status on success = " + consentInfo.c());
                            // Read again after the update, since a value other than 1 or 3 before
                            // the request can become 1 or 3 by now.
                            if (
                                    consentInfo.c() == 1 ||
                                            consentInfo.c() == 3
                            ) {
                                // 1: Not Required
                                // 3: Obtained
                                onFinished.onResult(false);
                            }
                            else {
                                // When consentInfo.a() is false, no form is loaded and the flow
                                // ends with false, even though the value was neither 1 nor 3.
                                if (consentInfo.a()) {
                                    // numTries is passed on as the form retry count, so the same
                                    // number limits both stages.
                                    loadForm(activity, handler, consentInfo, numTries, onFinished);
                                }
                                else {
                                    onFinished.onResult(false);
                                }
                            }
                        }
                    },
                    new ConsentInfoUpdateFailureListener(this, consentInfo, numTries, onFinished, handler, activity)
            );
        }
    }

    /**
     * Starts one form load. Both listeners carry this numRetries and the same consentInfo: the
     * load listener shows the form or finishes, and the failure listener may schedule a retry.
     */
    public void loadForm(
            final Activity activity,
            final Handler handler,
            final u5.c_2 consentInfo,
            final int numRetries,
            final ConsentCallback onFinished
    ) {
        AdsLog.debug("UMP_CONSENT", "loadForm(numRetries="+numRetries+")");

        u5.f_2.b(
                activity,
                new ConsentFormLoadListener(this, consentInfo, activity, onFinished, handler, numRetries),
                new ConsentFormLoadFailureListener(this, consentInfo, numRetries, onFinished, handler, activity)
        );
    }
}
