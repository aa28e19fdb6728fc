/*
 * Holds analytics events until clickstream is set up, then forwards them through a wrapper.
 * initClickstream builds the wrapper only when the clickstream feature flag is on, marks
 * initialization and drains the queue. The flag and wrapper live in the companion object, so every
 * instance shares them, while each instance keeps its own queue.
 */
package spay.ui

import android.content.Context

import java.util.LinkedList

import ru.pellalor.platform.clickstream.clickstreamlite.ClickstreamLite
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClientBuilder

import spay.sdk.domain.model.response.SPaySdkConfig

import timber.log.Timber

class ClickstreamAnalytics(
    private val context: Context,
    private val featureToggles: ApiClient,
    private val analyticsSession: AnalyticsSession,
    private val deviceInfo: DeviceInfoProvider
) {

    // Events sent before clickstream is initialized wait here
    private val queue = LinkedList<AnalyticsEvent>()

    /**
     * After initialization, events go straight to the wrapper and are dropped if it is null.
     */
    fun sendEvent(event: AnalyticsEvent) {
        if (!initialized) {
            queue.add(event)
        } else {
            clickstreamWrapper?.send(event)
        }
    }

    fun initClickstream(config: SPaySdkConfig, builder: NetworkClientBuilder) {
        if (FeatureChecker.isEnabled(featureToggles, FeatureFlag.CLICKSTREAM_METRICS, null)) {
            val sessionId = SessionIdProvider.getSessionId()
            // The first schema whose decoded stand equals the session id supplies the
            // Base64-decoded app id and URL.
            val schema = config.schemas.find {
                val stand = it?.stand?.let { value -> StringUtils.decodeBase64(value) } ?: ""
                stand == sessionId
            }
            clickstreamWrapper = ClickstreamWrapper(
                ClickstreamLite.Builder(
                    schema?.clickStreamAppId?.let { StringUtils.decodeBase64(it) } ?: "",
                    schema?.clickStreamUrl?.let { StringUtils.decodeBase64(it) } ?: "",
                    context
                )
                    .setNetworkClientBuilder(builder)
                    .build().apply {
                        setHashedUserLogin(deviceInfo.hashedLogin())
                    },
                analyticsSession
            )
        }
        // Set even when the feature flag is off, so later events are dropped rather than
        // accumulating in the queue.
        initialized = true
        // Popping from the head sends events in the order they were queued; an exception stops the
        // drain and is logged.
        runCatching {
            while (queue.isNotEmpty()) {
                val event = queue.pop()
                clickstreamWrapper?.send(event)
            }
        }.onFailure {
            Timber.j("Exception while sending inner analytics")
        }
    }

    companion object {
        var initialized = false
        var clickstreamWrapper: ClickstreamWrapper? = null
    }
}
