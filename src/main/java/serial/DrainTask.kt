/*
 * Shares a concurrent queue and a running flag, which starts false, for work handed to the
 * executor.
 */
package serial

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Runs queued items one at a time on executor; running is held by the pass under way.
class DrainTask(@JvmField val executor: Executor) {

    @JvmField
    val queue = ConcurrentLinkedQueue<Runnable>()

    @JvmField
    val running = AtomicBoolean()
}
