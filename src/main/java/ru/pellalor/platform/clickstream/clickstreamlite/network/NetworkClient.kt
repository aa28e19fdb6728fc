package ru.pellalor.platform.clickstream.clickstreamlite.network

/**
 * Transport supplied by the host app: posts a JSON body to the url and returns the HTTP status
 * code, or -1 when sending fails.
 */
interface NetworkClient {
    fun send(url: String, body: String): Int
}
