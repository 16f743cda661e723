/*
 * Posted 2000 ms after a failed consent info request. Unless the activity is destroyed, it reruns
 * gatherConsent with one fewer try and the same handler and callback.
 */
package app.ads;

class RetryConsentInfoTask implements Runnable {
    final ConsentInfoUpdateFailureListener listener;

    RetryConsentInfoTask(ConsentInfoUpdateFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Returning here ends the flow without calling the callback.
        if (listener.activity.isDestroyed()) {
            return;
        }
        listener.consentManager.gatherConsent(
                listener.activity,
                listener.handler,
                listener.numTries - 1,
                listener.callback
        );
    }
}
