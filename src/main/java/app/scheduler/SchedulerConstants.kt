package app.scheduler

object SchedulerConstants {
    /**
     * How old, in nanoseconds, a last-scheduled task must be before another queue may steal it.
     */
    const val WORK_STEALING_TIME_RESOLUTION_NS = 100_000L

    @JvmField
    val schedulerTimeSource: SchedulerTimeSource = NanoTimeSource
}
