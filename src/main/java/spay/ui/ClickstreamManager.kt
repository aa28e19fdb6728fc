package spay.ui

import okhttp3.OkHttpClient

/**
 * Holds the HTTP client the SDK's clickstream metrics are sent with.
 */
class ClickstreamManager(
    @JvmField val client: OkHttpClient,
)
