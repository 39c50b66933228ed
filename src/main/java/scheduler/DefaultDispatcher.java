package scheduler;

import internals.TaskQueue;

public final class DefaultDispatcher extends TaskQueue {
    public DefaultDispatcher() {
        // Only passes false to TaskQueue; all behaviour comes from there.
        super(false);
    }
}
