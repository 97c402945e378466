/*
 * Empty marker interface implemented by WorkManagerTaskExecutor.
 */
package app.task;

public interface TaskExecutor {
}
