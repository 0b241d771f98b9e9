package app.scheduler

/**
 * Single shared instance; stealLastScheduled casts SchedulerConstants.taskBase to this type.
 */
object DefaultTaskBase : TaskBase()
