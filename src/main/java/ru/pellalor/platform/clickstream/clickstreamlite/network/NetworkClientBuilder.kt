package ru.pellalor.platform.clickstream.clickstreamlite.network

/**
 * Set on ClickstreamLite.Builder; called once for each repository the library creates.
 */
interface NetworkClientBuilder {
    fun build(): NetworkClient
}
