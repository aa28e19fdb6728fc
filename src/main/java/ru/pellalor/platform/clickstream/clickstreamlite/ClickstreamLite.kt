/*
 * Builds a client that forwards events to an EventDelegate and a hashed login to a
 * ProfileProvider. The Builder puts the URL, API key, batch size and timer delay into
 * ClickstreamSettings, then gets both collaborators from AnalyticsFactory.
 */
package ru.pellalor.platform.clickstream.clickstreamlite

import android.content.Context
import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventDelegate
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.ProfileProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.factory.AnalyticsFactory
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClientBuilder

class ClickstreamLite private constructor(
    private val eventDelegate: EventDelegate,
    private val profileProvider: ProfileProvider?
) {

    fun track(event: ClickstreamEvent) {
        eventDelegate.track(event)
    }

    /**
     * Does nothing when the factory returned no profile provider.
     */
    fun setHashedUserLogin(hashUserLoginId: String) {
        profileProvider?.setUserLoginHash(hashUserLoginId)
    }

    class Builder(
        private val apiKey: String,
        private val url: String,
        private val context: Context,
    ) {

        private var networkClientBuilder: NetworkClientBuilder? = null
        /**
         * Passed to the settings as batchSize.
         */
        private var maxEvents = 10
        /**
         * Passed to the settings as timerDelay.
         */
        private var timeoutMillis = 10_000L

        fun build(): ClickstreamLite {
            val settings = ClickstreamSettings(url, apiKey)
            settings.timerDelay = timeoutMillis
            settings.batchSize = maxEvents
            // build throws IllegalStateException unless setNetworkClientBuilder was called first.
            val builder = networkClientBuilder
                ?: throw IllegalStateException("NetworkClientBuilder must be set")
            return ClickstreamLite(
                AnalyticsFactory.createEventDelegate(context, builder, settings),
                AnalyticsFactory.getProfileProvider()
            )
        }

        /**
         * Returns this Builder so calls can be chained.
         */
        fun setNetworkClientBuilder(networkClientBuilder: NetworkClientBuilder) =
            apply { this.networkClientBuilder = networkClientBuilder }

    }

}
