/*
 * State for a countdown: the count, a done flag, an error, and a lock object alongside them.
 */
package latch

// Counts down to zero, then runs whenZero; done ends the count early.
class CountdownLatch(@JvmField var count: Long, private val whenZero: Runnable) {

    @JvmField
    val lock = Any()

    @JvmField
    var done: Boolean = false

    @JvmField
    var error: Throwable? = null

    /**
     * Runs whenZero on the calling thread, once each time it is called.
     */
    fun onZero() {
        whenZero.run()
    }
}
