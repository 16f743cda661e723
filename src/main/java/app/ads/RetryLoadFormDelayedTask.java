/*
 * Runs 2000 ms after a failed form load. Unless the activity is destroyed, it calls loadForm with
 * numRetries minus one, reusing consentInfo, handler and callback from the failure listener.
 */
package app.ads;

class RetryLoadFormDelayedTask implements Runnable {
    final ConsentFormLoadFailureListener listener;

    RetryLoadFormDelayedTask(ConsentFormLoadFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.isDestroyed()) {
            return;
        }
        listener.consentManager.loadForm(
                listener.activity,
                listener.handler,
                listener.consentInfo,
                listener.numRetries - 1,
                listener.callback
        );
    }
}
