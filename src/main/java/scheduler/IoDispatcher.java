/*
 * A single shared dispatcher that hands every coroutine task to SharedScheduler.INSTANCE marked
 * with BlockingContext; dispatch and dispatchYield differ only in the tail-dispatch flag, false
 * versus true.
 */
package scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;
import kotlinx.coroutines.scheduling.TasksKt;

final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    private IoDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.INSTANCE.submitTask(runnable, TasksKt.BlockingContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.INSTANCE.submitTask(runnable, TasksKt.BlockingContext, true);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A limit at or above MAX_POOL_SIZE cannot narrow the pool, so this dispatcher is returned
        // as is. A smaller limit, such as 4, gets the superclass's limited view instead.
        if (parallelism >= TasksKt.MAX_POOL_SIZE) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }
}
