/*
 * Builds the application-wide Koin module that wires shared preferences, JSON serializers, network
 * error converters, HTTP client providers, web view support, device services and start-up
 * initialization into one dependency graph. Each definition is a lambda that runs only when
 * something first resolves its type, so declarations can appear in any order and dependencies such
 * as GsonProvider may be declared after their users. Definitions declared with single are created
 * once per Koin container and shared, while factory definitions build a new object on every
 * lookup, so the choice decides whether state is shared. Several types exist in debug and
 * production variants, chosen at resolution time from AppInfoProvider.isDebugBuild.
 */
package ru.belnolor.app.di

import android.content.Context
import android.content.SharedPreferences
import android.hardware.camera2.CameraManager
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics_events.data.api.interceptor.AnalyticsEventDomainHeaderRequestValidator
import ru.belnolor.app.CertificatePinnerConfig
import ru.belnolor.app.network.error_converter.BookingResponseErrorConverter
import ru.belnolor.app.network.error_converter.CarInfoResponseErrorConverter
import ru.belnolor.app.network.error_converter.CarParkResponseErrorConverter
import ru.belnolor.app.network.error_converter.CarPreviewResponseErrorConverter
import ru.belnolor.app.network.error_converter.ClientPackageResponseErrorConverter
import ru.belnolor.app.network.error_converter.CommonNotificationResponseErrorConverter
import ru.belnolor.app.network.error_converter.CommonPayloadResponseErrorConverter
import ru.belnolor.app.network.error_converter.CommonResponseErrorConverter
import ru.belnolor.app.network.error_converter.EmailChangingErrorConverter
import ru.belnolor.app.network.error_converter.FixTariffResponseErrorConverter
import ru.belnolor.app.network.error_converter.MaasInfoResponseErrorConverter
import ru.belnolor.app.network.error_converter.PayFineResponseErrorConverter
import ru.belnolor.app.network.error_converter.RadarStartResponseErrorConverter
import ru.belnolor.app.network.error_converter.RentStartResponseErrorConverter
import ru.belnolor.app.network.error_converter.RestrictionsResponseErrorConverter
import ru.belnolor.app.network.error_converter.StartRideResponseErrorConverter
import ru.belnolor.app.network.error_converter.StopRentResponseErrorConverter
import ru.belnolor.app.network.error_converter.UploadDocumentResponseErrorConverter
import ru.belnolor.app.providers.AdvertisingDataInteractor
import ru.belnolor.app.providers.ApiUrlChangerDebugImpl
import ru.belnolor.app.providers.ApiUrlChangerProdImpl
import ru.belnolor.app.providers.AppPushReceiver
import ru.belnolor.app.providers.AppStateManagerImpl
import ru.belnolor.app.providers.BaseInterceptorsProviderImpl
import ru.belnolor.app.providers.CertificatePinnerProviderImpl
import ru.belnolor.app.providers.CrashlyticsImpl
import ru.belnolor.app.providers.DeliAppInitializer
import ru.belnolor.app.providers.DeliWebViewConfiguratorImpl
import ru.belnolor.app.providers.DialogDecoratorProviderImpl
import ru.belnolor.app.providers.GlideImagePreLoader
import ru.belnolor.app.providers.GsonProviderImpl
import ru.belnolor.app.providers.JsonReaderImpl
import ru.belnolor.app.providers.LogInterceptorsProviderImpl
import ru.belnolor.app.providers.NotificationsHandler
import ru.belnolor.app.providers.PlatformProviderImpl
import ru.belnolor.app.providers.SslCertificateProviderDebugImpl
import ru.belnolor.app.providers.SslCertificateProviderProdImpl
import ru.belnolor.app.providers.SslErrorHandlerProvider
import ru.belnolor.app.providers.StoreNameProviderImpl
import ru.belnolor.app.providers.StoriesUserIdProviderImpl
import ru.belnolor.app.providers.UrlInterceptorProviderDebugImpl
import ru.belnolor.app.providers.UrlInterceptorProviderProdImpl
import ru.belnolor.app.providers.UserLocationProviderImpl
import ru.belnolor.app.providers.WatermarkMapperImpl
import ru.belnolor.app.providers.WebViewerHeadersProviderImpl
import ru.belnolor.app.providers.interceptor.AuthInterceptorProviderImpl
import ru.belnolor.app.providers.interceptor.DomainHeaderInterceptorsProviderImpl
import ru.belnolor.app.providers.interceptor.FeatureHeaderInterceptorsProviderImpl
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.app.providers.webview.DomainWhiteListProvider
import ru.belnolor.app.utils.DomainWhiteListProviderImpl
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.app.utils.JsonFieldSerializer
import ru.belnolor.app.utils.SberPayConfiguratorImpl
import ru.belnolor.app.utils.ThirdPartyServiceChecker
import ru.belnolor.app.utils.animation_loader.LottieAnimationLoader
import ru.belnolor.app.utils.image_loader.GlideImageLoader
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetriever
import ru.belnolor.authorization.domain.code.sms_retriever.SmsCodeRetrieverLifecycle
import ru.belnolor.authorization.domain.code.sms_retriever.provider.CodeRetrieverProvider
import ru.belnolor.authorization.domain.code.sms_retriever.provider.CodeRetrieverProviderImpl
import ru.belnolor.camera.domain.manager.CameraAvailabilityManager
import ru.belnolor.camera.domain.manager.CameraAvailabilityManagerImpl
import ru.belnolor.car.data.dto.info.CarInfoResponse
import ru.belnolor.car.data.dto.preview.CarPreviewResponse
import ru.belnolor.car.data.dto.rent_start.RentStartResponse
import ru.belnolor.car.data.dto.rent_stop_map.CarParkResponse
import ru.belnolor.car.data.dto.ride.StopRentResponse
import ru.belnolor.common.domain.interactor.AdvertisingDataProvider
import ru.belnolor.common.domain.interactor.StoreNameProvider
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.components.decoration.DialogDecoratorProvider
import ru.belnolor.confirmation_booking.data.dto.BookingResponse
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.customers.data.network.api.interceptor.CustomersDomainHeaderRequestValidator
import ru.belnolor.debt.data.dto.PayFineResponse
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_compose.presentation.toast_notification.ToastUiHandler
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionPublisher
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionStateHolder
import ru.belnolor.deli_crashlytics_provider.DeliCrashlyticsProvider
import ru.belnolor.deli_dgis.provider.DeliDGisContextProvider
import ru.belnolor.deli_file_loader.data.DeliFileLoader
import ru.belnolor.deli_file_loader.data.DeliFileLoaderApi
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_time_watchdog.domain.interactor.DeliTimeWatchdog
import ru.belnolor.deli_ui_kit.base.LottieHelper
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.belnolor_core.domain.interactor.AppInitializer
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.belnolor_core.domain.interactor.ImagePreLoader
import ru.belnolor.documents_registration.data.dto.UploadDocumentsResponse
import ru.belnolor.fix.data.dto.old.OldFixTariffResponse
import ru.belnolor.fos.data.api.interceptor.ChatDomainHeaderRequestValidator
import ru.belnolor.fuel_station.data.network.api.interceptor.FuelStationDomainHeaderRequestValidator
import ru.belnolor.loyalty.data.network.api.interceptor.LoyaltyDomainHeaderRequestValidator
import ru.belnolor.maas.data.MaasInfoResponse
import ru.belnolor.network.CertificatePinnerProvider
import ru.belnolor.network.PlatformProvider
import ru.belnolor.network.SslCertificateProvider
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.gson.GsonProvider
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.network.interceptors.AuthInterceptorProvider
import ru.belnolor.network.interceptors.BaseInterceptorsProvider
import ru.belnolor.network.interceptors.FeatureHeaderInterceptorsProvider
import ru.belnolor.network.interceptors.LogInterceptorsProvider
import ru.belnolor.network.interceptors.UrlInterceptorProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderInterceptorProvider
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.network.providers.OkHttpProvider
import ru.belnolor.notification.ui.PushServiceDelegateImpl
import ru.belnolor.packages.data.dto.ClientPackageResponse
import ru.belnolor.promo_banner.data.network.interceptor.PromoDomainHeaderRequestValidator
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.registration.data.dto.RestoreAccountConfirmationResponse
import ru.belnolor.registration.data.dto.RestoreAccountDocumentResponse
import ru.belnolor.registration.data.error_converter.RestoreAccountConfirmationErrorConverter
import ru.belnolor.registration.data.error_converter.RestoreAccountDocumentErrorConverter
import ru.belnolor.rents_long.data.network.api.interceptor.RentLongDomainHeaderRequestValidator
import ru.belnolor.restrictions.data.dto.RestrictionListResponse
import ru.belnolor.review.data.dto.StartRideResponse
import ru.belnolor.ride.data.network.api.interceptor.RideDomainHeaderRequestValidator
import ru.belnolor.sberpay.domain.interactor.SberPayConfigurator
import ru.belnolor.settings.data.dto.email.ChangeEmailResponse
import ru.belnolor.splash.domain.interactor.AdvertisingDataPublisher
import ru.belnolor.ssl.DeliSslPinningProvider
import ru.belnolor.stories.domain.interactor.StoriesUserIdProvider
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeviceServiceManagerImpl
import ru.belnolor.util.android.domain.FileManagerImpl
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SystemFeaturesChecker
import ru.belnolor.util.android.extensions.cameraManager
import ru.belnolor.util.android.service.VibratorService
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.insets_manager.InsetsManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.AssetReader
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DeviceServiceManager
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.FileManager
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.web_viewer.client.InterceptedWebViewClient
import ru.belnolor.web_viewer_api.interactor.WebViewerHeadersProvider

/**
 * Returns the app's default shared preferences file from the androidx PreferenceManager; it is a
 * plain getter, so each access asks the framework again instead of caching a reference here.
 */
private val Context.preferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Holds no state of its own; it only exposes the module builder and two private Context helpers
 * used by the preference definitions.
 */
object AppModule {

    // Each call builds a new Module with the same definitions, so the caller decides how often it
    // is loaded into a Koin container.
    fun createModule(): Module = module {

        // One ActivityManager bound to the Application object is shared by every consumer for the
        // life of the container.
        single { ActivityManager(androidApplication()) }

        // shared preferences
        PrefsQualifiers.all.forEach { prefsQualifier ->
            single<SharedPreferences>(prefsQualifier) { androidContext().getByName(prefsQualifier.value) }
        }
        // This unqualified definition is what a plain get<SharedPreferences>() returns; the
        // qualified ones above are only reached by passing one of the PrefsQualifiers, and each
        // opens a private file named by that qualifier's value.
        single<SharedPreferences> { androidContext().createSharedPreferences() }

        // A factory, so every consumer receives its own CoroutineRunner; only the
        // DispatchersProvider behind it is shared.
        factory { CoroutineRunner(get<DispatchersProvider>()) }

        // Created once and reused by every OkHttpProvider built below.
        single<LogInterceptorsProvider> { LogInterceptorsProviderImpl(get()) }

        // Single instance, so the GsonProvider, OkHttpProvider and web view configurator all read
        // the same URL source.
        single<ApiUrlProvider> { ApiUrlProviderImpl(get()) }

        // The Gson singleton is produced by the GsonProvider declared further down; this works
        // because Koin resolves get() when the Gson is first requested, not when this line
        // registers it.
        single<Gson> { get<GsonProvider>().createGson(emptyList(), false) }

        // Field serializers
        single<FieldSerializer> { GsonFieldSerializer(get()) }
        // Resolving FieldSerializer without a qualifier gives the Gson-based serializer above;
        // callers wanting the kotlinx.serialization variant must ask with qualifier<Json>().
        single<FieldSerializer>(qualifier<Json>()) { JsonFieldSerializer(get()) }

        // Depends on ApiUrlProvider, so the Gson singleton built from it also depends on that
        // provider being resolvable.
        single<GsonProvider> { GsonProviderImpl(get<ApiUrlProvider>()) }

        // The three common converters go to the constructor, and the apply block then registers a
        // dedicated converter per response class. Entries are keyed by the Java Class object, so a
        // response type only gets its special handling if its exact class is added here; every key
        // is assigned once, and assigning a key again would replace the earlier converter.
        single { ErrorConverterProcessor(
                CommonResponseErrorConverter(get()),
                CommonPayloadResponseErrorConverter(get()),
                CommonNotificationResponseErrorConverter(get()),
            ).apply {
                // Converters that take get() arguments pull their collaborators from this
                // container when the processor singleton is first created; the ones built with no
                // arguments need nothing from it.
                converters[RestrictionListResponse::class.java] =
                    RestrictionsResponseErrorConverter(get())
                converters[MaasInfoResponse::class.java] =
                    MaasInfoResponseErrorConverter(get(), get())
                converters[CarInfoResponse::class.java] =
                    CarInfoResponseErrorConverter(get(), get())
                converters[BookingResponse::class.java] =
                    BookingResponseErrorConverter(get(), get())
                converters[ClientPackageResponse::class.java] =
                    ClientPackageResponseErrorConverter()
                converters[CarPreviewResponse::class.java] =
                    CarPreviewResponseErrorConverter(get(), get())
                converters[StartRideResponse::class.java] =
                    StartRideResponseErrorConverter()
                converters[PayFineResponse::class.java] =
                    PayFineResponseErrorConverter()
                converters[OldFixTariffResponse::class.java] =
                    FixTariffResponseErrorConverter()
                // The key is the nested MApi class, not RadarStartResponse itself, so only that
                // nested response type reaches RadarStartResponseErrorConverter.
                converters[RadarStartResponse.MApi::class.java] =
                    RadarStartResponseErrorConverter(get())
                converters[UploadDocumentsResponse::class.java] =
                    UploadDocumentResponseErrorConverter()
                converters[ChangeEmailResponse::class.java] =
                    EmailChangingErrorConverter()
                converters[RestoreAccountDocumentResponse::class.java] =
                    RestoreAccountDocumentErrorConverter(get())
                converters[RestoreAccountConfirmationResponse::class.java] =
                    RestoreAccountConfirmationErrorConverter(get())
                converters[CarParkResponse::class.java] =
                    CarParkResponseErrorConverter()
                converters[RentStartResponse::class.java] =
                    RentStartResponseErrorConverter()
                converters[StopRentResponse::class.java] =
                    StopRentResponseErrorConverter()
            }
        }

        // Network
        NetworkDependencies.declareNetworkModule(this)
        // Both calls add definitions to this same module, passing it as the receiver, so the
        // network and serialization definitions load together with everything declared here.
        NetworkDependencies.declareSerializationDefinitions(this)

        // A new FileManagerImpl per lookup.
        factory<FileManager> {
            FileManagerImpl(get())
        }

        // Because this is a single, the two InMemoryCache instances created here are made once and
        // keep the cached location and mock-provider data for as long as the container lives.
        single {
            UserLocationInteractor(
                locationProvider = get(),
                locationCache = InMemoryCache(),
                mockProviderCache = InMemoryCache(),
                dispatchersProvider = get(),
            )
        }

        // Every lookup builds a new AppPushReceiver wrapping a new PushServiceDelegateImpl, so
        // receivers do not share delegate state; only the publishers resolved inside are shared if
        // those are singles.
        factory<DeliPushReceiver> {
            AppPushReceiver(
                PushServiceDelegateImpl(
                    pushNotification = get(),
                    pushTokenSyncPublisher = get(),
                    notificationsPublisher = get(),
                )
            )
        }

        single {
            // One pinning provider is shared, so OkHttpProvider and the SslErrorHandlerProvider
            // built for the web view configurator both use the same instance.
            DeliSslPinningProvider()
        }

        // DeliCrashlyticsProvider is built only here and only once, when Crashlytics is first
        // resolved; nothing else can look it up from the container.
        single<Crashlytics> { CrashlyticsImpl(deliCrashlytics = DeliCrashlyticsProvider(context = androidContext()).getCrashlytics()) }

        // These three helpers are factories, so each consumer gets a fresh object built from the
        // current container state.
        factory { VibratorService(get()) }
        factory { PermissionsChecker(get(), get()) }
        factory { SystemFeaturesChecker(get()) }

        // UserLocationProvider is a factory, so each interceptor or header provider that needs it
        // receives its own wrapper.
        factory<UserLocationProvider> { UserLocationProviderImpl(get()) }

        factory<DeviceServiceManager> { DeviceServiceManagerImpl(get()) }

        // Single, so CameraAvailabilityManager and any other consumer observe one shared
        // application state.
        single<AppStateManager> { AppStateManagerImpl(get()) }

        // If the camera system service lookup yields null, requireNotNull throws
        // IllegalArgumentException on first resolution, and resolving CameraAvailabilityManager
        // fails with it.
        single<CameraManager> { requireNotNull(androidApplication().cameraManager) }

        single<CameraAvailabilityManager> {
            // Combines the shared app state, camera service and dispatchers; all three are
            // resolved once since this definition is a single.
            CameraAvailabilityManagerImpl(
                appStateManager = get(),
                cameraManager = get(),
                dispatchersProvider = get()
            )
        }

        single {
            // Reads assets with the same Gson singleton used elsewhere, so any Gson settings apply
            // here too.
            AssetReader(
                resourceManager = get(),
                gson = get()
            )
        }

        single {
            // Single, so DeliAppInitializer, which resolves it below, receives this same handler.
            NotificationsHandler(
                notificationsListener = get(),
                radarStatusChecker = get(),
                radarResultPublisher = get(),
                coroutineRunner = get(),
                dispatchersProvider = get()
            )
        }

        factory<ImagePreLoader> {
            // A factory; each lookup gets a new Glide-based preloader for the container's context.
            GlideImagePreLoader(
                context = get()
            )
        }

        factory<WatermarkMapper> {
            // WatermarkMapper is rebuilt on each lookup but reads rent, profile, watchdog and
            // language data from whatever those definitions provide.
            WatermarkMapperImpl(
                resourceManager = get(),
                rentObserver = get(),
                profileInteractor = get(),
                timeWatchdog = get(),
                languageProvider = get()
            )
        }

        factory { ActionButtonStyleProvider(get()) }

        // JsonReader shares the Gson singleton, so it parses with the same configuration as
        // AssetReader.
        factory<JsonReader> {
            JsonReaderImpl(
                gson = get()
            )
        }

        factory<DialogDecoratorProvider> { DialogDecoratorProviderImpl() }

        // PlatformProvider is a factory; AuthInterceptorProviderImpl and
        // WebViewerHeadersProviderImpl each resolve their own instance.
        factory<PlatformProvider> { PlatformProviderImpl(get()) }

        factory {
            // A new OkHttpProvider is assembled on each lookup. Most providers it receives are
            // factories and are therefore rebuilt for it, while the SSL pinning provider, URL
            // provider and log interceptor provider are shared singles.
            OkHttpProvider(
                appInfoProvider = get(),
                sslCertificateProvider = get(),
                deliSslPinningProvider = get(),
                apiUrlProvider = get(),
                urlInterceptorProvider = get(),
                authInterceptorsProvider = get(),
                baseInterceptorsProvider = get(),
                logInterceptorsProvider = get(),
                domainHeaderInterceptorProvider = get(),
                featureHeaderInterceptorsProvider = get(),
                certificatePinnerProvider = get(),
            )
        }

        factory<ApiUrlChanger> {
            // The debug flag is checked each time this factory runs, so the variant is picked per
            // lookup.
            val appInfoProvider: AppInfoProvider = get()
            if (appInfoProvider.isDebugBuild) {
                // The base and chat URLs are passed as lambdas, so the debug changer reads the
                // environment when it needs a URL rather than copying the values at construction.
                ApiUrlChangerDebugImpl(
                    prefs = get(),
                    baseApiUrl = { appInfoProvider.environment.baseUrl },
                    chatApiUrl = { appInfoProvider.environment.chatUrl }
                )
            } else {
                ApiUrlChangerProdImpl(appInfoProvider = get())
            }
        }

        factory<UrlInterceptorProvider> {
            val appInfoProvider: AppInfoProvider = get()
            // The debug variant resolves ApiUrlChanger, which in turn is the debug changer built
            // above; the production variant takes no dependencies.
            if (appInfoProvider.isDebugBuild) {
                UrlInterceptorProviderDebugImpl(
                    apiUrlChanger = get(),
                    appInfoProvider = get()
                )
            } else {
                UrlInterceptorProviderProdImpl()
            }
        }

        factory<SslCertificateProvider> {
            val appInfoProvider: AppInfoProvider = get()
            // Only the debug variant reads certificate material through the file repository and
            // resource manager.
            if (appInfoProvider.isDebugBuild) {
                SslCertificateProviderDebugImpl(
                    fileResourcesRepo = get(),
                    resourceManager = get()
                )
            } else {
                SslCertificateProviderProdImpl()
            }
        }

        factory<CertificatePinnerProvider> {
            // The pinned domains come from CertificatePinnerConfig.domains and are passed once per
            // lookup.
            CertificatePinnerProviderImpl(CertificatePinnerConfig.domains)
        }

        factory<BaseInterceptorsProvider> {
            // ThirdPartyServiceChecker and AdvertisingDataProvider resolve to singles declared
            // below, so every base interceptor set shares their state.
            BaseInterceptorsProviderImpl(
                deviceSettingsManager = get(),
                appInfoProvider = get(),
                userLocationProvider = get(),
                deviceIdentificationProvider = get(),
                appRootFromErrorInterceptorStarter = get(),
                gson = get(),
                appsFlyerAnalytics = get(),
                advertisingDataProvider = get(),
                featureToggleReader = get(),
                thirdPartyServiceChecker = get()
            )
        }

        factory<AuthInterceptorProvider> {
            // Built anew per lookup from language, token, platform and feature toggle sources.
            AuthInterceptorProviderImpl(
                languageProvider = get(),
                tokenProvider = get(),
                platformProvider = get(),
                featureToggleReader = get()
            )
        }

        factory<FeatureHeaderInterceptorsProvider> {
            // The chat validator is looked up by its own class as qualifier; a plain
            // get<DomainHeaderRequestValidator>() would not find it.
            FeatureHeaderInterceptorsProviderImpl(
                languageProvider = get(),
                chatDomainHeaderRequestValidator = get<DomainHeaderRequestValidator>(
                    qualifier = qualifier<ChatDomainHeaderRequestValidator>()
                ),
            )
        }

        factory<DomainHeaderInterceptorProvider> {
            // The validators are passed in this listOf order. Each one must be registered
            // elsewhere under the qualifier of its own class; if any registration is missing,
            // resolving this provider fails, and a new domain needs both a registration and an
            // entry here.
            DomainHeaderInterceptorsProviderImpl(
                validators = listOf(
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<ChatDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<RentLongDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<AnalyticsEventDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<CustomersDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<LoyaltyDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<RideDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<PromoDomainHeaderRequestValidator>()),
                    get<DomainHeaderRequestValidator>(qualifier = qualifier<FuelStationDomainHeaderRequestValidator>()),
                )
            )
        }

        factory<WebViewerHeadersProvider> {
            // Collects the header sources for web pages; unlike the base interceptors, analytics
            // here is resolved under the parameter name analytics.
            WebViewerHeadersProviderImpl(
                tokenProvider = get(),
                platformProvider = get(),
                appInfoProvider = get(),
                languageProvider = get(),
                deviceSettingsManager = get(),
                userLocationProvider = get(),
                deviceIdentificationProvider = get(),
                analytics = get(),
                advertisingDataProvider = get(),
                toggleReader = get(),
                thirdPartyServiceChecker = get()
            )
        }

        // Registered under a qualifier, so a consumer must request DeliWebViewClient with
        // qualifier<InterceptedWebViewClient>() to get this client; it combines the configurator
        // and headers provider factories below.
        factory<DeliWebViewClient>(qualifier = qualifier<InterceptedWebViewClient>()) {
            InterceptedWebViewClient(
                configurator = get(),
                headersProvider = get()
            )
        }

        single<DeliDGisContextProvider> {
            // One context provider is shared, created with the container's Context and the
            // Crashlytics singleton.
            DeliDGisContextProvider(
                context = get(),
                crashlytics = get()
            )
        }

        single<DeliTimeWatchdog> {
            DeliTimeWatchdog(
                context = get(),
                currentTimeProvider = { getCurrentTimeDto(this) }
            )
        }

        single<ImageLoader> {
            // Single, so the app initializer and any screen share one Glide loader.
            GlideImageLoader(get())
        }

        single<StoriesUserIdProvider> {
            StoriesUserIdProviderImpl(get())
        }

        factory<DeliWebViewConfigurator> {
            // Every dependency is wrapped in lazy, so creating the configurator does not build
            // OkHttpProvider or the others; each is resolved on its first use, and any resolution
            // error appears then rather than at construction.
            DeliWebViewConfiguratorImpl(
                apiUrlProvider = lazy { get() },
                domainWhiteListProvider = lazy { get() },
                okHttpProvider = lazy { get() },
                sslErrorHandlerProvider = lazy {
                    // SslErrorHandlerProvider has no definition of its own; it is built inside
                    // this lazy block, at most once per configurator instance.
                    SslErrorHandlerProvider(
                        resourceManager = get(),
                        sslPinningProvider = get()
                    )
                }
            )
        }

        factory<DomainWhiteListProvider> {
            DomainWhiteListProviderImpl()
        }

        single {
            // The data cache starts as Option.empty() and the request status as NOT_REQUESTED.
            // Binding both interfaces makes AdvertisingDataProvider and AdvertisingDataPublisher
            // resolve to this same interactor, so what the publisher side stores is what the
            // provider side reads.
            AdvertisingDataInteractor(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                dataCache = InMemoryCache(Option.empty()),
                requestStatusCache = InMemoryCache(AdvertisingDataInteractor.Companion.RequestStatus.NOT_REQUESTED),
                advertisingIdProvider = get()
            )
        } binds arrayOf(AdvertisingDataProvider::class, AdvertisingDataPublisher::class)

        single<FileLoader> {
            // The API is created from whichever Retrofit is registered for the unqualified type,
            // once, since this is a single.
            DeliFileLoader(
                api = get<Retrofit>().create(DeliFileLoaderApi::class.java),
                gson = get()
            )
        }

        factory<AnimationLoader> {
            // Each animation loader gets its own LottieHelper but shares the FileLoader singleton.
            LottieAnimationLoader(
                fileLoader = get(),
                coroutineRunner = get(),
                dispatchersProvider = get(),
                lottieHelper = LottieHelper()
            )
        }

        single {
            // Single, so every consumer reads and updates the same insets state.
            InsetsManager()
        }

        single<AppInitializer> {
            // Created once from many dependencies. Singles such as Crashlytics,
            // NotificationsHandler and the image, file and insets loaders are the shared
            // instances, while factories such as the push receiver, web view configurator and
            // animation loader give it instances of its own.
            DeliAppInitializer(
                app = androidApplication(),
                appInfoProvider = get(),
                crashlytics = get(),
                userIdProvider = get(),
                serviceResolver = get(),
                deliPushReceiver = get(),
                analytics = get(),
                notificationsHandler = get(),
                debugShaker = get(),
                galvenorInteractor = get(),
                deliTimeWatchdog = get(),
                deliWebViewConfigurator = get(),
                imageLoader = get(),
                animationLoader = get(),
                fileLoader = get(),
                insetsManager = get(),
                featureToggleReader = get(),
                permissionsChecker = get(),
                storiesInitializer = get(),
                resourceManager = get(),
                safetyCheckInteractor = get(),
                offlineModeManager = get()
            )
        }

        factory<StoreNameProvider> {
            // A new store name provider per lookup, reading names through the resource manager.
            StoreNameProviderImpl(resourceManager = get())
        }

        // Single, so the retriever taken from it below is always the same object.
        single<CodeRetrieverProvider> { CodeRetrieverProviderImpl(get(), get()) }

        // CodeRetriever and SmsCodeRetrieverLifecycle both resolve to the object the provider
        // exposes as retriever; that object must implement SmsCodeRetrieverLifecycle for a lookup
        // by that type to succeed.
        single<CodeRetriever> { get<CodeRetrieverProvider>().retriever } binds
            arrayOf(CodeRetriever::class, SmsCodeRetrieverLifecycle::class)

        single<SberPayConfigurator> {
            // Configured with the Application object and created once.
            SberPayConfiguratorImpl(androidApplication())
        }

        // singleOf resolves each constructor parameter of ThirdPartyServiceChecker with get(), so
        // every parameter type must be registered in the container.
        singleOf(::ThirdPartyServiceChecker)

        // Toast helper
        singleOf(::ToastManagerImpl) binds arrayOf(ToastManager::class, ToastUiHandler::class)

        // Binding both interfaces to one state holder means what a publisher emits is seen by the
        // observers resolving ToastActionObserver, since both share this instance.
        singleOf(::ToastActionStateHolder) binds arrayOf(
            ToastActionObserver::class, ToastActionPublisher::class
        )
    }

    // Opens the preferences file with the given name in MODE_PRIVATE, so only this app can read
    // it; the file is created on first write if absent.
    private fun Context.getByName(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

    // Delegates to the default preferences getter above, giving the unqualified SharedPreferences
    // definition the app-wide default file.
    private fun Context.createSharedPreferences(): SharedPreferences = preferences
}
