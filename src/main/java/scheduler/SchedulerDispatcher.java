/*
 * Owns one CoroutineScheduler built at construction from the core and max pool sizes, a keep-alive
 * in nanoseconds and a name, and forwards every submission to it. dispatch and dispatchYield
 * always use NonBlockingContext and differ only in tail dispatch. submitTask lets the caller
 * choose both the context and the tail flag.
 */
package scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    private final int corePoolSize;
    private final long idleWorkerKeepAliveNs;
    private final int maxPoolSize;
    private final String schedulerName;
    private CoroutineScheduler scheduler;

    public SchedulerDispatcher(int core, int max, long keepAlive, String name) {
        this.corePoolSize = core;
        this.maxPoolSize = max;
        this.idleWorkerKeepAliveNs = keepAlive;
        this.schedulerName = name;
        // createScheduler reads the four fields, so it must run after they are set; called
        // earlier, it would get zero sizes and a null name.
        this.scheduler = createScheduler();
    }

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // The default context, without tail dispatch.
        this.scheduler.dispatch(runnable, TasksKt.NonBlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // The default context, with tail dispatch.
        this.scheduler.dispatch(runnable, TasksKt.NonBlockingContext, true);
    }

    public final void submitTask(Runnable runnable, TaskContext taskContext, boolean tailDispatch) {
        this.scheduler.dispatch(runnable, taskContext, tailDispatch);
    }

}
