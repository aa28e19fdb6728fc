/*
 * Read-only base URLs, plus functions mapping a path or a service name to a string.
 */
package ru.belnolor.core_network.provider

interface ApiUrlProvider {

    fun resolveUrl(url: String?): String

    fun getBffServiceUrl(bffServiceName: String): String

    val bffUrl: String

    val apiUrl: String
}
