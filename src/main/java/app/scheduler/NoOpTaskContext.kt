/*
 * Context used by Task's no-argument constructor: mode 0, and nothing runs after the task.
 */
package app.scheduler

object NoOpTaskContext : TaskContext {
    override val taskMode: Int
        get() = 0

    override fun afterTask() {
        // no-op
    }
}
