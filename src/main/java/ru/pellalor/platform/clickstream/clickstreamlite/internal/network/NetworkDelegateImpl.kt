/*
 * Posts a package's JSON to the configured url through the host's NetworkClient and logs the
 * outcome by status code.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.network

import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventsPackage
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClient

internal class NetworkDelegateImpl(
    private val settings: ClickstreamSettings,
    private val client: NetworkClient,
) : NetworkDelegate {

    /**
     * A failed batch is logged and dropped; it is not queued again.
     */
    override fun send(eventsPackage: EventsPackage) {
        val code = client.send(settings.url, eventsPackage.toJson())
        // Only 2xx counts as success. A -1 from a failed send, or any 3xx, 4xx or 5xx, logs an
        // error such as "code 503".
        if (code !in 200..299) {
            settings.logger.logError(TAG, IllegalStateException("Events package not sent, code $code"))
        } else {
            // The success log gives the event count, such as 3 for a package of three events.
            settings.logger.logDebug(TAG, "Events package sent: ${eventsPackage.events.size}")
        }
    }

    private companion object {
        const val TAG = "NetworkDelegate"
    }
}
