package app.scheduler

/**
 * Single shared instance; stealLastScheduled casts SchedulerConstants.schedulerTimeSource to this type.
 */
object NanoTimeSource : SchedulerTimeSource()
