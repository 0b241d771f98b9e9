/*
 * Base scheduler task that carries a mutable submission time and task context.
 */
package app.scheduler

import kotlin.jvm.JvmField

abstract class Task(
    @JvmField var submissionTime: Long,
    @JvmField var context: TaskContext
) : Runnable {
    constructor() : this(0, NoOpTaskContext)
}
