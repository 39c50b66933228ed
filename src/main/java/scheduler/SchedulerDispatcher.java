package scheduler;

import kotlin.coroutines.CoroutineContext;

import core.ExecutorDispatcher;

public abstract class SchedulerDispatcher extends ExecutorDispatcher {
    private final int corePoolSize;
    private final long idleWorkerKeepAliveNs;
    private final int maxPoolSize;
    private final String schedulerName;
    private TaskScheduler scheduler;

    public SchedulerDispatcher(int core, int max, long keepAlive, String name) {
        this.corePoolSize = core;
        this.maxPoolSize = max;
        this.idleWorkerKeepAliveNs = keepAlive;
        this.schedulerName = name;
        // Must come after the field assignments, because createScheduler reads all four of them.
        this.scheduler = createScheduler();
    }

    private final TaskScheduler createScheduler() {
        return new TaskScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // The int argument marks which parameters fall back to their defaults
        TaskScheduler.dispatchDefault(this.scheduler, runnable, (TaskContext) null, false, 6, (Object) null);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        // Mask 2 (binary 010) defaults only the context, so the true passed for tailDispatch is
        // used. Mask 6 (binary 110) in dispatch also defaults tailDispatch, so the false passed
        // there is ignored.
        TaskScheduler.dispatchDefault(this.scheduler, runnable, (TaskContext) null, true, 2, (Object) null);
    }

    /**
     * Unlike dispatch, this passes the caller's context and tail flag straight through.
     */
    public final void submitTask(Runnable runnable, TaskContext taskContext, boolean tailDispatch) {
        this.scheduler.dispatch(runnable, taskContext, tailDispatch);
    }

}
