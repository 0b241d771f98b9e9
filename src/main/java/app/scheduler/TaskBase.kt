package app.scheduler

/**
 * Base type of DefaultTaskBase, which stealLastScheduled requires from
 * SchedulerConstants.taskBase.
 */
abstract class TaskBase
