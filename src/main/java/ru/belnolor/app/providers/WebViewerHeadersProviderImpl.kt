/*
 * Runs the app's auth and user data interceptors on an in-memory call and returns the headers they
 * set. Each getHeaders call builds a fresh OkHttpClient whose last interceptor captures the
 * finished request headers and answers with a made-up response, so the shared variable holds
 * whatever the earlier interceptors added.
 */
package ru.belnolor.app.providers

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.app.utils.ThirdPartyServiceChecker
import ru.belnolor.app.utils.interceptors.AuthHeaderInterceptor
import ru.belnolor.app.utils.interceptors.UserDataInterceptor
import ru.belnolor.common.domain.interactor.AdvertisingDataProvider
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.TokenProvider
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.web_viewer_api.interactor.WebViewerHeadersProvider
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.DeviceSettingsManager

/**
 * The web viewer's requests carry the same headers as the app's API requests: they are taken from
 * the auth and user data interceptors, run over a request that never leaves the device.
 */
internal class WebViewerHeadersProviderImpl(
    private val tokenProvider: TokenProvider,
    private val platformProvider: PlatformProvider,
    private val appInfoProvider: AppInfoProvider,
    private val languageProvider: LanguageProvider,
    private val deviceSettingsManager: DeviceSettingsManager,
    private val userLocationProvider: UserLocationProvider,
    private val deviceIdentificationProvider: DeviceIdentificationProvider,
    private val analytics: AppsFlyerAnalytics,
    private val advertisingDataProvider: AdvertisingDataProvider,
    private val toggleReader: FeatureToggleReader,
    private val thirdPartyServiceChecker: ThirdPartyServiceChecker,
) : WebViewerHeadersProvider {

    /**
     * The client and both interceptors are built again on each call, so nothing from an earlier
     * call carries over; the map reflects what the providers return at that moment.
     */
    override fun getHeaders(): Map<String, String> {
        // This is reassigned inside the last interceptor. It stays empty if the chain never
        // reaches that interceptor, for instance if an earlier one returns its own response.
        var headers = Headers.headersOf()
        // Application interceptors run in the order they are added, so the capturing lambda sees
        // the request only after both header interceptors have changed it; added earlier, it would
        // capture fewer headers.
        OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(tokenProvider, platformProvider, languageProvider, toggleReader))
            .addInterceptor(
                UserDataInterceptor(
                    deviceSettingsManager, appInfoProvider, userLocationProvider, deviceIdentificationProvider,
                    analytics, advertisingDataProvider, toggleReader, thirdPartyServiceChecker
                )
            )
            .addInterceptor { chain ->
                headers = chain.request().headers
                // Because chain.proceed is not called, the chain ends here and no connection to
                // the localhost URL is attempted. Response.Builder's build() throws without a
                // request, protocol, code and message, so all four are set. The close() after
                // execute releases the empty body.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                    .body("".toResponseBody()).build()
            }
            .build()
            .newCall(Request.Builder().url("http://localhost/").build())
            .execute()
            .close()
        // Headers iterates as name-value pairs, and toMap keeps the last pair per name: two
        // headers with the same name, say two Accept values, leave only the second. Names keep the
        // case the interceptors used.
        return headers.toMap()
    }
}
