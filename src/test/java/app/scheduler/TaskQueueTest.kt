/*
 * Checks two edge cases of TaskQueue. A blocking task offered to a full buffer is handed back and
 * leaves the blocking count unchanged. A steal into a full queue still runs the task that the
 * steal pushes out.
 */
package app.scheduler

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskQueueTest {

    /** A context whose tasks the queue counts as blocking. */
    private object Blocking : TaskContext {
        override val taskMode: Int
            get() = 1

        override fun afterTask() {}
    }

    /**
     * Builds a task stamped with the current nanoTime; by default it uses NoOpTaskContext, which
     * the queue does not count as blocking.
     */
    private fun task(context: TaskContext = NoOpTaskContext, block: () -> Unit = {}) =
        RunnableTask(Runnable { block() }, System.nanoTime(), context)

    @Test
    fun aBlockingTaskThatDoesNotFitIsNotCounted() {
        val queue = TaskQueue()
        // These 127 plain tasks fill the buffer, and each add returns null because it is taken, so
        // the blocking task that follows is the first that does not fit.
        repeat(127) { assertEquals(null, queue.addToBuffer(task())) }
        val blocking = task(Blocking)

        assertSame(blocking, queue.addToBuffer(blocking))
        assertEquals(0, queue.blockingTasksInBuffer)
    }

    @Test
    fun aStealIntoAFullQueueStillRunsTheTaskItDisplaces() {
        val thief = TaskQueue()
        repeat(127) { thief.addToBuffer(task()) }
        var ran = false
        thief.addScheduled(task { ran = true }, false)
        val victim = TaskQueue()
        // The victim's task is backdated by the steal time resolution so the steal has something
        // it may take.
        victim.addScheduled(RunnableTask(Runnable {}, System.nanoTime() - SchedulerConstants.WORK_STEALING_TIME_RESOLUTION_NS, NoOpTaskContext), false)

        // The test expects -1 from the steal, and the thief's own displaced task must have run by
        // the time the call returns.
        assertEquals(-1L, thief.stealLastScheduled(victim, false))
        assertTrue(ran)
    }
}
