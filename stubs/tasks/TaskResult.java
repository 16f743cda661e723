// Stand-in for the push messaging library's finished task, handed to a task's listener.
package tasks;

public class TaskResult {
}
