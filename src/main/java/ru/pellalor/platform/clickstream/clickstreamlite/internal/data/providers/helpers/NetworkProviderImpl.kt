/*
 * Reads network details on demand: the transport type, the first non-loopback IPv4 address and the
 * mobile operator name. Each returns an empty string when it cannot be read; the first two also
 * log the exception through the settings logger.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings

internal class NetworkProviderImpl(
    private val context: Context,
    private val settings: ClickstreamSettings,
) : NetworkProvider {

    override fun connectionType(): String = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // The checks run in order, so a network with both Wi-Fi and cellular transports reports
        // WIFI. No active network gives null capabilities and so an empty string.
        when {
            capabilities == null -> ""
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    } catch (e: Exception) {
        settings.logger.logError(TAG, e)
        ""
    }

    /**
     * First IPv4 address of an interface that is up and not the loopback.
     */
    override fun internalIp(): String = try {
        // A null enumeration becomes an empty list, so a device with no interfaces yields an empty
        // string instead of throwing.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }
            ?.hostAddress
            .orEmpty()
    } catch (e: Exception) {
        settings.logger.logError(TAG, e)
        ""
    }

    /**
     * A missing TelephonyManager or a null operator name gives an empty string.
     */
    override fun cellularProvider(): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()

    private companion object {
        const val TAG = "NetworkProvider"
    }
}
