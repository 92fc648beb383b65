// Stand-in for AndroidX Lifecycle's Lifecycle (an AAR, not served as a jar): only its events.
package androidx.lifecycle

class Lifecycle {

    /**
     * Only two of AndroidX's seven events.
     */
    enum class Event { ON_PAUSE, ON_STOP }
}
