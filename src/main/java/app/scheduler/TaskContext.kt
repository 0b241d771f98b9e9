package app.scheduler

interface TaskContext {
    /**
     * Mode of the task; `1` marks a task that [TaskQueue] counts in its blocking tasks.
     */
    val taskMode: Int

    /**
     * Called by RunnableTask after its block runs, even when the block throws.
     */
    fun afterTask()
}
