package app.scheduler

import kotlin.jvm.JvmField

import util.ext.AsyncExtensionsKt

class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    context: TaskContext
) : Task(submissionTime, context) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Runs even if the block throws, so the context's afterTask hook is never skipped.
            context.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${AsyncExtensionsKt.classSimpleName(block)}@${AsyncExtensionsKt.hexAddress(block)}, $submissionTime, $context]"
}
