/*
 * Reports the device's IPv4 address as a collector that needs no permissions. collect takes the
 * active network from ConnectivityManager, reads its link properties and returns the host address
 * of the first address that is not loopback, link-local or IPv6, or null if none is left. A second
 * routine applies the same filter to the addresses of every network interface.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.net.Inet6Address
import java.net.NetworkInterface

internal class IpAddressDataCollector(context: Context) : DataCollector<String> {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns null when there is no network or no link properties; otherwise it takes the first
     * match in the order the link lists its addresses.
     */
    private fun getIpAddress(network: Network?): String? {
        if (network == null) return null
        val linkProperties = connectivityManager.getLinkProperties(network)
        val ipAddresses = linkProperties?.linkAddresses
            ?.mapNotNull { it.address }
            ?.filter {
                !it.isLoopbackAddress &&
                    !it.isLinkLocalAddress &&
                    it !is Inet6Address
            }

        return ipAddresses?.firstOrNull()?.hostAddress
    }

    /**
     * Flattens all interface addresses in enumeration order before filtering; any exception while
     * enumerating yields null.
     */
    private fun getLegacyIpAddress(): String? {
        return try {
            NetworkInterface.getNetworkInterfaces()
                ?.toList()
                ?.flatMap { networkInterface ->
                    networkInterface.inetAddresses.toList()
                }
                ?.filter {
                    !it.isLoopbackAddress &&
                        !it.isLinkLocalAddress &&
                        it !is Inet6Address // Исключаем IPv6
                }
                ?.firstOrNull()
                ?.hostAddress
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * No permissions are declared, so this check always passes.
     */
    override fun hasPermissions(): Boolean = true

    override fun requiredPermissions(): List<String> = emptyList()

    /**
     * Suppresses lint for activeNetwork, which needs API 23 and the network-state permission.
     */
    @SuppressLint("NewApi", "MissingPermission")
    override fun collect(): String? {
        return getIpAddress(connectivityManager.activeNetwork)
    }
}
