/*
 * Wraps a plain Runnable as a scheduler Task: running it executes the block and then tells the
 * task context that the task has finished.
 */
package dispatch

import kotlinx.coroutines.j0_2

class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Placed in finally so that afterTask still runs when the block throws.
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${j0_2.a(block)}@${j0_2.b(block)}, $submissionTime, $taskContext]"
}
