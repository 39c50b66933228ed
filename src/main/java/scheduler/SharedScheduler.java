/*
 * Holds one process-wide scheduler. Its executor submits each runnable as a non-blocking task.
 * close throws on every call, so the shared pool stays running for all its users.
 */
package scheduler;

import java.util.concurrent.Executor;

import kotlinx.coroutines.scheduling.TasksKt;

/** The shared scheduler that IoDispatcher submits to, sized by the coroutine scheduler's defaults. */
final class SharedScheduler extends SchedulerDispatcher {
    public static final SharedScheduler INSTANCE = new SharedScheduler();

    private SharedScheduler() {
        super(TasksKt.CORE_POOL_SIZE, TasksKt.MAX_POOL_SIZE, TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, TasksKt.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public Executor getExecutor() {
        return runnable -> submitTask(runnable, TasksKt.NonBlockingContext, false);
    }

    @Override
    public void close() {
        // Code that closes schedulers generically must skip this one, or it gets this exception.
        throw new UnsupportedOperationException("The shared scheduler cannot be closed");
    }
}
