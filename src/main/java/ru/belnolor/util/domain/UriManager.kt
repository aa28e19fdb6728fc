/*
 * Contract for pulling parts out of a URI string; the host, query and parameter lookups may return
 * null.
 */
package ru.belnolor.util.domain

interface UriManager {
    fun getHost(uriString: String): String?
    fun getPathSegments(uriString: String): List<String>
    fun getPath(uriString: String): String
    fun getQueryParameter(uriString: String, key: String): String?
    fun getQuery(uriString: String): String?
}
