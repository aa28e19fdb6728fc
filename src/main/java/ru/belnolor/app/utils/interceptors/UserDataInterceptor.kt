/*
 * Stamps each request with device, app, location and tracking headers before it proceeds. Location
 * headers depend on the AddLocationHeader toggle, and the mock-location check runs only while
 * AllowLocationEmulation is off. Each optional value is skipped when its provider returns null, or
 * blank in the case of the AppsFlyer id. The remaining headers are added on every request, with
 * the timestamp taken at interception time.
 */
package ru.belnolor.app.utils.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.app.utils.ThirdPartyServiceChecker
import ru.belnolor.common.domain.interactor.AdvertisingDataProvider
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.DeviceSettingsManager
import ru.belnolor.util.extensions.toInt

internal class UserDataInterceptor(
    private val deviceSettingsManager: DeviceSettingsManager,
    private val appInfoProvider: AppInfoProvider,
    private val userLocationProvider: UserLocationProvider,
    private val deviceIdentificationProvider: DeviceIdentificationProvider,
    private val appsFlyerAnalytics: AppsFlyerAnalytics,
    private val advertisingDataProvider: AdvertisingDataProvider,
    private val featureToggleReader: FeatureToggleReader,
    private val thirdPartyServiceChecker: ThirdPartyServiceChecker
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        if (featureToggleReader.read(Feature.AddLocationHeader)) {
            userLocationProvider.getLocation()?.let {
                requestBuilder.addHeader("coords", "${it.lat},${it.lon}")
            }
            userLocationProvider.getTimestamp()?.let {
                requestBuilder.addHeader("coords_time", it.toString())
            }
            userLocationProvider.getAccuracy()?.let {
                // Accuracy is sent as its toInt value rather than in its original form.
                requestBuilder.addHeader("geoaccuracy", it.toInt().toString())
            }
        }
        if (!featureToggleReader.read(Feature.AllowLocationEmulation)) {
            userLocationProvider.isLocationMocked()?.let {
                // checkMode sends the negated mock flag through toInt, so a mocked location and a
                // real one give opposite values.
                requestBuilder.addHeader("checkMode", (!it).toInt().toString())
            }
        }
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is sent twice.
        requestBuilder.addHeader("timestamp", System.currentTimeMillis().toString())
            .addHeader("version", appInfoProvider.versionName)
            .addHeader("AID", deviceIdentificationProvider.getDeviceId())
            .addHeader("UUID", deviceIdentificationProvider.getDeviceUuid())
            .addHeader("os", "android")
            .addHeader("osVersion", deviceSettingsManager.getOsVersion())
            .apply {
                if (thirdPartyServiceChecker.isEnabled) {
                    addHeader("service_impact", thirdPartyServiceChecker.score.toString())
                }
            }
            .apply {
                // пустой идентификатор не передаётся
                appsFlyerAnalytics.getAppsFlyerUid().ifBlank { null }?.let {
                    addHeader("appsflyer-id", it)
                }
            }
            .apply {
                advertisingDataProvider.getAdvertisingData()?.let {
                    // The header name comes from the advertising data itself, so which header is
                    // sent depends on what the provider returns.
                    addHeader(it.headerName, it.headerValue)
                }
            }
            .addHeader(
                "model",
                "${deviceSettingsManager.getManufacturer().capitalize()} ${deviceSettingsManager.getModel()}"
            )

        // The model header is the manufacturer with its first letter raised, followed by the
        // model; for example, "abc" and "X1" give "Abc X1".
        return chain.proceed(requestBuilder.build())
    }

    private companion object

}
