// Stand-in for AndroidX Lifecycle's process lifecycle owner (an AAR, not served as a jar): a and b
// count started and resumed activities, c and d tell that ON_PAUSE and ON_STOP were sent, f takes
// the events.
package androidx.lifecycle

class J_2 {

    @JvmField
    var a: Int = 0

    @JvmField
    var b: Int = 0

    @JvmField
    var c: Boolean = false

    @JvmField
    var d: Boolean = false

    @JvmField
    val f = Registry()

    // Keeps the events it is given, in order.
    class Registry {

        @JvmField
        val events = ArrayList<m_2>()

        fun e(event: m_2) {
            events.add(event)
        }
    }
}
