/*
 * Fixes LockFreeTaskQueue's element type to Task under one final class name.
 */
package scheduler;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class GlobalQueue extends LockFreeTaskQueue<Task> {
    public GlobalQueue() {
        // Only passes false to LockFreeTaskQueue; all behaviour comes from there.
        super(false);
    }
}
