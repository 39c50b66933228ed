/*
 * Base runnable carrying public, mutable submissionTime and taskContext; the no-argument
 * constructor starts at time 0 with NonBlockingContext.
 */
package scheduler;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class Task implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public Task() {
        this(0, TasksKt.NonBlockingContext);
    }

    public Task(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
