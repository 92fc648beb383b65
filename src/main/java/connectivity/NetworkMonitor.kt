/*
 * Pairs a holder for the connectivity manager with the publisher that receives connection states
 * as lists of strings.
 */
package connectivity

import android.net.ConnectivityManager

// Publishes the connection state of the active network.
class NetworkMonitor(@JvmField val publisher: Publisher, @JvmField val holder: Holder) {

    class Holder(@JvmField val manager: ConnectivityManager)

    // The caller's sink for connection states.
    fun interface Publisher {
        fun publish(state: List<String>)
    }
}
