/*
 * Turns network capabilities into the connection type names that are published to the caller.
 */
package netstate

import android.net.NetworkCapabilities

object NetworkMapper {

    /**
     * A linked map keeps this order in the result, so wifi always comes before vpn.
     */
    private val TRANSPORTS = linkedMapOf(
        NetworkCapabilities.TRANSPORT_WIFI to "wifi",
        NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
        NetworkCapabilities.TRANSPORT_VPN to "vpn",
        NetworkCapabilities.TRANSPORT_CELLULAR to "mobile",
        NetworkCapabilities.TRANSPORT_BLUETOOTH to "bluetooth"
    )

    // The connection types of the network's transports; "none" without a network, "other" for
    // a network on none of these.
    @JvmStatic
    fun toState(capabilities: NetworkCapabilities?): List<String> {
        if (capabilities == null) {
            return listOf("none")
        }
        // Example: a Wi-Fi network running through a VPN gives [wifi, vpn], while a network on
        // only unlisted transports gives [other].
        val state = TRANSPORTS.filterKeys { capabilities.hasTransport(it) }.values.toList()
        return state.ifEmpty { listOf("other") }
    }
}
