/*
 * Wraps a Runnable as a scheduler task. The context's afterTask runs in a finally block, so it
 * follows the block even when the block throws.
 */
package app.scheduler

import kotlin.jvm.JvmField

import util.ext.Extensions

class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    context: TaskContext
) : Task(submissionTime, context) {
    override fun run() {
        try {
            block.run()
        } finally {
            context.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${Extensions.classSimpleName(block)}@${Extensions.hexAddress(block)}, $submissionTime, $context]"
}
