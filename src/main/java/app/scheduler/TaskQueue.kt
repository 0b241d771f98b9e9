package app.scheduler

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.JvmField

/**
 * Single local queue: a ring buffer of 128 slots (indexed with mask `0x7f`)
 * plus one slot for the last scheduled task.
 */
class TaskQueue {
    companion object {
        /**
         * Typed as Any to match the field; callers cast results back to Task.
         */
        @JvmField
        val lastScheduledTaskUpdater: AtomicReferenceFieldUpdater<TaskQueue, Any> =
            AtomicReferenceFieldUpdater.newUpdater(TaskQueue::class.java, Any::class.java, "lastScheduledTask")

        @JvmField
        val producerIndexUpdater: AtomicIntegerFieldUpdater<TaskQueue> =
            AtomicIntegerFieldUpdater.newUpdater(TaskQueue::class.java, "producerIndex")

        @JvmField
        val consumerIndexUpdater: AtomicIntegerFieldUpdater<TaskQueue> =
            AtomicIntegerFieldUpdater.newUpdater(TaskQueue::class.java, "consumerIndex")

        @JvmField
        val blockingTasksUpdater: AtomicIntegerFieldUpdater<TaskQueue> =
            AtomicIntegerFieldUpdater.newUpdater(TaskQueue::class.java, "blockingTasksInBuffer")
    }

    /**
     * Indices wrap with mask 0x7f; addToBuffer keeps at most 127 slots filled.
     */
    @JvmField
    val buffer = AtomicReferenceArray<Task?>(128)

    @Volatile
    @JvmField
    var lastScheduledTask: Any? = null

    @Volatile
    @JvmField
    var producerIndex = 0

    @Volatile
    @JvmField
    var consumerIndex = 0

    /**
     * Counts buffered tasks whose context has taskMode 1; raised on add, lowered when such a task
     * is polled.
     */
    @Volatile
    @JvmField
    var blockingTasksInBuffer = 0

    /**
     * Number of tasks in the buffer.
     */
    val size: Int
        get() = producerIndex - consumerIndex

    /**
     * Includes the last-scheduled slot, e.g. 5 buffered plus one last scheduled gives 6.
     */
    val totalSize: Int
        get() = if (lastScheduledTask != null) size + 1 else size

    /**
     * Returns the last scheduled task, or else the next task from the buffer.
     */
    fun pollTask(): Task? {
        // getAndSet lets only one caller receive the last scheduled task when racing with a
        // stealer's compareAndSet.
        val lastScheduled = lastScheduledTaskUpdater.getAndSet(this, null) as Task?
        return lastScheduled ?: pollBuffer()
    }

    fun pollBuffer(): Task? {
        while (true) {
            val consumerIndexValue = consumerIndex
            val producerIndexValue = producerIndex
            if (consumerIndexValue - producerIndexValue == 0) return null
            // Indices grow without bound and only the slot is masked, e.g. index 130 maps to slot
            // 2.
            val index = consumerIndexValue and 0x7f
            // A lost race means another consumer took this index; both indices are reread and the
            // loop retries.
            if (!consumerIndexUpdater.compareAndSet(this, consumerIndexValue, consumerIndexValue + 1)) {
                continue
            }
            // Now slot is reserved by current worker
            val value = buffer.getAndSet(index, null)
            // On null the index is already consumed, so the loop moves on to the next one.
            if (value != null) {
                if (value.context.taskMode == 1) {
                    blockingTasksUpdater.decrementAndGet(this)
                }
                return value
            }
        }
    }

    /**
     * Tries to add task to buffer, returns:
     * * `null` if successful
     * * task if task was not added because buffer is full
     */
    fun addToBuffer(task: Task): Task? {
        if (task.context.taskMode == 1) {
            blockingTasksUpdater.incrementAndGet(this)
        }
        // At most 127 tasks are kept; a task that does not fit is returned to the caller.
        if (size == 127) return task.also { if (it.context.taskMode == 1) blockingTasksUpdater.decrementAndGet(this) }
        val index = producerIndex and 0x7f
        // Wait until a consumer has cleared the slot
        while (buffer[index] != null) Thread.yield()
        // Release the element
        buffer.lazySet(index, task)
        // Increment producer index so consumers can see a new value
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    /**
     * Fair mode always uses the buffer; otherwise the task takes the last-scheduled slot and any
     * displaced task goes to the buffer. Returns a task that did not fit, or null.
     */
    fun addScheduled(task: Task, fair: Boolean): Task? {
        if (fair) return addToBuffer(task)
        val previous = lastScheduledTaskUpdater.getAndSet(this, task) as Task? ?: return null
        return addToBuffer(previous)
    }

    /**
     * Returns the time left before the last scheduled task of [queue] may be stolen,
     * `-1` if it was stolen, or `-2` if there is nothing to steal.
     */
    fun stealLastScheduled(queue: TaskQueue, fair: Boolean): Long {
        while (true) {
            // Returns -2 when the victim's last-scheduled slot is empty.
            val lastScheduled = queue.lastScheduledTask as Task? ?: return -2L
            // In fair mode only tasks with taskMode 1 may be stolen.
            if (fair && lastScheduled.context.taskMode != 1) {
                return -2L
            }
            if (SchedulerConstants.schedulerTimeSource as NanoTimeSource? == null) throw NullPointerException()
            val staleness = System.nanoTime() - lastScheduled.submissionTime
            val resolution = SchedulerConstants.WORK_STEALING_TIME_RESOLUTION_NS
            // A task younger than the resolution is not stolen yet; the remaining wait is
            // returned, e.g. resolution 100000 and staleness 40000 give 60000.
            if (staleness < resolution) {
                return resolution - staleness
            }
            // Fails if the owner polled or replaced the task meanwhile; the loop then rereads the
            // slot.
            if (lastScheduledTaskUpdater.compareAndSet(queue, lastScheduled, null)) {
                // The stolen task becomes this queue's last scheduled task, displacing any
                // previous one into the buffer.
                addScheduled(lastScheduled, false)
                    // A displaced task that the full buffer does not take runs here.
                    ?.run()
                return -1L
            }
        }
    }
}
