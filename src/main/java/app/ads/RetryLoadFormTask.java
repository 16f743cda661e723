/*
 * Posted when the form closes without the value 3. It reloads the form with the load listener's
 * numRetries unchanged, and unlike the other retry tasks it does not check whether the activity is
 * destroyed.
 */
package app.ads;

class RetryLoadFormTask implements Runnable {
    final ConsentFormDismissListener dismissListener;

    RetryLoadFormTask(ConsentFormDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        ConsentFormLoadListener loadListener = dismissListener.loadListener;
        loadListener.consentManager.loadForm(
                loadListener.activity,
                loadListener.handler,
                loadListener.consentInfo,
                loadListener.numRetries,
                loadListener.callback
        );
    }
}
