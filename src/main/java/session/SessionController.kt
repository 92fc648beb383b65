/*
 * Queues status triples on the notifier until flush sends them to the controller.
 */
package session

// The session's side of a connected controller: statuses wait on the notifier and reach the
// controller, in order, when it is flushed.
class SessionController(private val state: Any?, @JvmField val notifier: Notifier) {

    /**
     * Returns the state given at construction; sendStatus doesn't change it.
     */
    fun currentState(): Any? = state

    fun sendStatus(state: Any?, code: Int, status: StatusCode) {
        // Each status is queued as the list [state, code, status].
        notifier.queued.add(listOf(state, code, status))
    }

    class Notifier(private val controller: (List<Any?>) -> Unit) {

        @JvmField
        val queued = ArrayList<List<Any?>>()

        fun flush() {
            // Delivers the statuses in queue order and then clears the queue, so each status is
            // sent only once.
            queued.forEach(controller)
            queued.clear()
        }
    }
}
