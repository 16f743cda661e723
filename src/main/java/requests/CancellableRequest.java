/*
 * Holds one flag that cancel sets and isCancelled reads; volatile makes the change visible across
 * threads.
 */
package requests;

/**
 * A running request; after cancel() its callbacks no longer run.
 */
public class CancellableRequest {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
