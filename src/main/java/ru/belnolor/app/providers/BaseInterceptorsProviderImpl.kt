/*
 * Builds the OkHttp interceptors that the network layer asks for through BaseInterceptorsProvider,
 * using only its constructor dependencies and holding no other state. It returns two interceptors:
 * a UserDataInterceptor, which gets the device settings, app info, location, device
 * identification, AppsFlyer, advertising, feature toggle and third-party-service dependencies, and
 * an ErrorInterceptor, which gets Gson and the root-screen starter.
 */
package ru.belnolor.app.providers

import com.google.gson.Gson
import okhttp3.Interceptor
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics
import ru.belnolor.app.routing.AppRootFromErrorInterceptorStarter
import ru.belnolor.app.utils.ThirdPartyServiceChecker
import ru.belnolor.app.utils.interceptors.ErrorInterceptor
import ru.belnolor.app.utils.interceptors.UserDataInterceptor
import ru.belnolor.common.domain.interactor.AdvertisingDataProvider
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.BaseInterceptorsProvider
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.DeviceSettingsManager

internal class BaseInterceptorsProviderImpl(
    private val deviceSettingsManager: DeviceSettingsManager,
    private val appInfoProvider: AppInfoProvider,
    private val userLocationProvider: UserLocationProvider,
    private val deviceIdentificationProvider: DeviceIdentificationProvider,
    private val appRootFromErrorInterceptorStarter: AppRootFromErrorInterceptorStarter,
    private val gson: Gson,
    private val appsFlyerAnalytics: AppsFlyerAnalytics,
    private val advertisingDataProvider: AdvertisingDataProvider,
    private val featureToggleReader: FeatureToggleReader,
    private val thirdPartyServiceChecker: ThirdPartyServiceChecker
) : BaseInterceptorsProvider {

    /**
     * Each call creates a new list with new interceptor instances. OkHttp runs interceptors in
     * list order, so UserDataInterceptor sees the request first and the response last, and
     * ErrorInterceptor sees the response before it does.
     */
    override fun getBaseInterceptors(): List<Interceptor> =
        listOf(
            UserDataInterceptor(
                deviceSettingsManager,
                appInfoProvider,
                userLocationProvider,
                deviceIdentificationProvider,
                appsFlyerAnalytics,
                advertisingDataProvider,
                featureToggleReader,
                thirdPartyServiceChecker
            ),
            ErrorInterceptor(appRootFromErrorInterceptorStarter, gson)
        )
}
