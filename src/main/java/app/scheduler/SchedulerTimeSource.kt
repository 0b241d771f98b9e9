package app.scheduler

/**
 * Base type of NanoTimeSource, which stealLastScheduled requires from
 * SchedulerConstants.schedulerTimeSource.
 */
abstract class SchedulerTimeSource
