package scheduler;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class DefaultDispatcher extends LockFreeTaskQueue<Task> {
    public DefaultDispatcher() {
        // Only passes false to LockFreeTaskQueue; all behaviour comes from there.
        super(false);
    }
}
