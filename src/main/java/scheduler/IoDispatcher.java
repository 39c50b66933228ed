package scheduler;

import kotlin.coroutines.CoroutineContext;

import core.BaseDispatcher;

import internals.ParallelismChecks;

final class IoDispatcher extends BaseDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    private IoDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        // Every task is tagged with the IO context and sent to the shared scheduler rather than to
        // a separate pool.
        SharedScheduler.INSTANCE.submitTask(runnable, TaskSettings.ioContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.INSTANCE.submitTask(runnable, TaskSettings.ioContext, true);
    }

    @Override
    public BaseDispatcher limitedParallelism(int i) {
        ParallelismChecks.check(i);
        // A limit at or above the pool maximum restricts nothing, so this dispatcher is returned
        // as it is.
        if (i >= TaskSettings.maxPoolSize) {
            return this;
        }
        return super.limitedParallelism(i);
    }
}
