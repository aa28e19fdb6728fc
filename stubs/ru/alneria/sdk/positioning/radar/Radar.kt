// Stand-in for the map SDK's Radar positioning settings and HTTP client that the tree lacks
// (ru.alneria.sdk.positioning.radar, not served).
package ru.alneria.sdk.positioning.radar

import java.net.HttpURLConnection
import java.net.URL

/** Sends the Radar API's POST requests. */
interface RadarApiHttpClient {
    data class Response(val code: Int, val body: String)

    fun post(url: String, body: String, headers: Map<String, String>): Response
}

/** Posts with HttpURLConnection; the error body is read for codes of 400 and above. */
class DefaultHttpClient(private val timeoutMs: Int = 15_000) : RadarApiHttpClient {
    override fun post(url: String, body: String, headers: Map<String, String>): RadarApiHttpClient.Response {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.doOutput = true
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            return RadarApiHttpClient.Response(code, stream?.use { it.readBytes().decodeToString() }.orEmpty())
        } finally {
            connection.disconnect()
        }
    }
}

/** Whether the Radar API refines the device position, and how. */
sealed class RadarApiSettings {
    object OFF : RadarApiSettings()

    data class ON(
        val apiKey: String,
        val baseUrl: String,
        val appId: String? = null,
        val httpClient: RadarApiHttpClient = DefaultHttpClient(),
        val minimalAcceptableGpsAccuracyM: Float = 30f,
        val activePollTimeoutMs: Int = 5_000,
        val idlePollTimeoutMs: Int = 30_000,
    ) : RadarApiSettings()
}
