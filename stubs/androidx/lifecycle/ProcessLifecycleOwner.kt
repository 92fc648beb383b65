// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner (an AAR, and its counters are private
// there): the counts of started and resumed activities, whether ON_PAUSE and ON_STOP were sent, and
// the registry that takes the events.
package androidx.lifecycle

class ProcessLifecycleOwner {

    @JvmField
    var startedCounter: Int = 0

    @JvmField
    var resumedCounter: Int = 0

    @JvmField
    var pauseSent: Boolean = false

    @JvmField
    var stopSent: Boolean = false

    @JvmField
    val registry = Registry()

    // Keeps the events it is given, in order.
    class Registry {

        @JvmField
        val events = ArrayList<Lifecycle.Event>()

        // Only records the event, where LifecycleRegistry moves its state and notifies observers.
        fun handleLifecycleEvent(event: Lifecycle.Event) {
            events.add(event)
        }
    }
}
