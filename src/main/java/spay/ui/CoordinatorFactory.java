/*
 * Dagger factory that builds a new PayCoordinator on each get call. It pulls one instance from
 * each of seventeen providers and passes them to the constructor in a fixed order. Some providers
 * are raw Provider fields and others are specific factory classes, and get casts every result to
 * the type the constructor expects. Whether the dependencies are shared or fresh between
 * coordinators depends on how each provider hands out its instances.
 */
package spay.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoordinatorFactory implements Factory<PayCoordinator> {

    /**
     * Raw Provider fields return Object, so a provider bound to the wrong type is only caught in
     * get, as a ClassCastException.
     */
    public final Provider paymentStateProvider;

    public final Provider analyticsSessionProvider;

    public final Provider sessionStoreProvider;

    /**
     * Despite its name, this provider's value is cast to ClickstreamAnalytics in get and fills the
     * coordinator's analytics parameter.
     */
    public final EventBusProvider eventBusProvider;

    public final LocalizerFactory localizerProvider;

    public final Provider loggerProvider;

    public final SecureStorageFactory secureStorageProvider;

    public final NavigationRouterFactory navigationRouterProvider;

    public final BiometricAuthenticatorFactory biometricAuthenticatorProvider;

    public final NetworkClient2Factory networkClientProvider;

    public final CardRepositoryFactory cardRepositoryProvider;

    public final CrashReporterFactory crashReporterProvider;

    public final PreferencesFactory preferencesProvider;

    public final Provider apiClientProvider;

    public final Provider sdkLoggerProvider;

    public final Provider configHolderProvider;

    public final DeviceInfoProviderFactory deviceInfoProviderFactory;

    /**
     * Only stores the providers and calls none of them, so no dependency is created until get
     * runs. Swapping two raw Provider arguments still compiles and fails only when get casts the
     * values.
     */
    public CoordinatorFactory(Provider paymentStateProvider, Provider analyticsSessionProvider,
            Provider sessionStoreProvider, EventBusProvider eventBusProvider, LocalizerFactory localizerProvider,
            Provider loggerProvider, SecureStorageFactory secureStorageProvider,
            NavigationRouterFactory navigationRouterProvider,
            BiometricAuthenticatorFactory biometricAuthenticatorProvider, NetworkClient2Factory networkClientProvider,
            CardRepositoryFactory cardRepositoryProvider, CrashReporterFactory crashReporterProvider,
            PreferencesFactory preferencesProvider, Provider apiClientProvider, Provider sdkLoggerProvider,
            Provider configHolderProvider, DeviceInfoProviderFactory deviceInfoProviderFactory) {
        this.paymentStateProvider = paymentStateProvider;
        this.analyticsSessionProvider = analyticsSessionProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.eventBusProvider = eventBusProvider;
        this.localizerProvider = localizerProvider;
        this.loggerProvider = loggerProvider;
        this.secureStorageProvider = secureStorageProvider;
        this.navigationRouterProvider = navigationRouterProvider;
        this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
        this.networkClientProvider = networkClientProvider;
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.crashReporterProvider = crashReporterProvider;
        this.preferencesProvider = preferencesProvider;
        this.apiClientProvider = apiClientProvider;
        this.sdkLoggerProvider = sdkLoggerProvider;
        this.configHolderProvider = configHolderProvider;
        this.deviceInfoProviderFactory = deviceInfoProviderFactory;
    }

    @Override
    public final PayCoordinator get() {
        // Each provider is asked exactly once per call, so every coordinator receives whatever
        // instances the providers hand out at that moment.
        PaymentState paymentState = (PaymentState) paymentStateProvider.get();
        AnalyticsSession analyticsSession = (AnalyticsSession) analyticsSessionProvider.get();
        SessionStore sessionStore = (SessionStore) sessionStoreProvider.get();
        ClickstreamAnalytics analytics = (ClickstreamAnalytics) eventBusProvider.get();
        Localizer localizer = (Localizer) localizerProvider.get();
        Logger2 logger = (Logger2) loggerProvider.get();
        SecureStorage secureStorage = (SecureStorage) secureStorageProvider.get();
        NavigationRouter navigationRouter = (NavigationRouter) navigationRouterProvider.get();
        BiometricAuthenticator biometricAuthenticator = (BiometricAuthenticator) biometricAuthenticatorProvider.get();
        NetworkClient2 networkClient = (NetworkClient2) networkClientProvider.get();
        CardRepository cardRepository = (CardRepository) cardRepositoryProvider.get();
        CrashReporter crashReporter = (CrashReporter) crashReporterProvider.get();
        Preferences preferences = (Preferences) preferencesProvider.get();
        ApiClient apiClient = (ApiClient) apiClientProvider.get();
        SdkLogger sdkLogger = (SdkLogger) sdkLoggerProvider.get();
        ConfigHolder configHolder = (ConfigHolder) configHolderProvider.get();
        // deviceInfoProviderFactory is the last lookup and fills the final constructor parameter.
        DeviceInfoProvider deviceInfo = (DeviceInfoProvider) deviceInfoProviderFactory.get();
        // The argument order mirrors the lookups above, from paymentState first to deviceInfo
        // last. Changing PayCoordinator's parameter order requires changing this call too.
        return new PayCoordinator(paymentState, analyticsSession, sessionStore,
                analytics, localizer, logger, secureStorage,
                navigationRouter, biometricAuthenticator, networkClient, cardRepository,
                crashReporter, preferences, apiClient, sdkLogger, configHolder, deviceInfo);
    }
}
