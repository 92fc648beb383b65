/*
 * Entries wrap runnables and are kept in the order added; active starts null.
 */
package listeners

// Listener calls waiting to run; active is set while one must not be interrupted.
class ListenerQueue {

    @JvmField
    val queue = ArrayList<Entry>()

    @JvmField
    var active: Any? = null

    class Entry(@JvmField val runnable: Runnable)
}
