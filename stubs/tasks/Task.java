// Stand-in for the push messaging library's pending task, here a topic subscription.
package tasks;

public class Task {
    /** Called with the finished task. */
    public interface Listener {
        void a(TaskResult result);
    }

    /** Calls the listener once the task is done (a subscription is done at once). */
    public void c(Listener listener) {
        listener.a(new TaskResult());
    }
}
