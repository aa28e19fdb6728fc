/*
 * Immutable HTTP settings with optional certificates, cache and proxy, defaulting to a 15000 ms
 * timeout with caching on.
 */
package ru.alneria.sdk

data 
class HttpOptions(
    val certificates: List<Certificate>? = null,
    val timeout: Duration = Duration.ofMilliseconds(15000),
    val useCache: Boolean = true,
    val cacheStoragePath: String? = null,
    val cacheMaxSize: Long? = null,
    val proxy: HttpProxyOptions? = null,
) {

    companion object {
    }
}
