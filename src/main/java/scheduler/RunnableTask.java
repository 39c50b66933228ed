/*
 * Wraps a Runnable with its submission time and TaskContext; toString renders something like
 * Task[Foo@1a2b, 0, context].
 */
package scheduler;

import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.scheduling.TaskContext;

public final class RunnableTask extends Task {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    public void run() {
        try {
            this.block.run();
        } finally {
            // The finally block makes afterTask run even when the block throws, so the context is
            // told the task ended either way.
            this.taskContext.afterTask();
        }
    }

    public String toString() {
        return "Task[" + DebugStringsKt.getClassSimpleName(this.block) + '@' + DebugStringsKt.getHexAddress(this.block) + ", " + this.submissionTime + ", " + this.taskContext + ']';
    }
}
