/*
 * Builds the clickstream pipeline: createEventDelegate turns a context, a network client builder
 * and settings into an EventDelegate. That delegate pairs a repository (events storage, network
 * delegate, package builder) with an event builder. Most components are constructed fresh on every
 * call. Two pieces of state outlive a call: a single device-id provider, reused by both the
 * profile and session providers, and a lazily started timer on its own HandlerThread, shared by
 * every events storage. The profile provider from the latest call is also remembered, so
 * getProfileProvider returns null until createEventDelegate has run at least once.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.factory

import android.content.Context
import android.os.HandlerThread
import ru.pellalor.platform.clickstream.clickstreamlite.internal.AnalyticsRepository
import ru.pellalor.platform.clickstream.clickstreamlite.internal.AnalyticsRepositoryImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventDelegate
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventDelegateImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventsStorage
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.EventsStorageImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventBuilder
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventBuilderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventsPackageBuilder
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder.EventsPackageBuilderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.EventDataProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.EventDataProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.MetaProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.MetaProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.ProfileProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.ProfileProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.BatteryLevelProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.BatteryLevelProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.DeviceIdPreferences
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.DeviceIdPreferencesImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.DeviceIdProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.DeviceIdProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.LocationProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.LocationProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.NetworkProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.NetworkProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.SessionProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.SessionProviderImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.network.NetworkDelegate
import ru.pellalor.platform.clickstream.clickstreamlite.internal.network.NetworkDelegateImpl
import ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.timer.ITimerHandler
import ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.timer.TimerHandler
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClientBuilder

internal object AnalyticsFactory {
    /**
     * Overwritten each time createProfileProvider runs, so it holds the provider built by the most
     * recent createEventDelegate call, not the first one.
     */
    private var profileProvider: ProfileProvider? = null
    /**
     * Filled on first use by getDeviceIdProvider and never replaced, so the context passed on
     * later calls is not used to build a new one.
     */
    private var deviceIdProvider: DeviceIdProvider? = null

    /**
     * Kotlin's default lazy is synchronized, so createTimerHandler runs at most once and every
     * storage receives the same handler and thread.
     */
    private val timer: Lazy<ITimerHandler> = lazy { createTimerHandler() }

    /**
     * Each call creates a new storage, network delegate and package builder; only the timer and
     * the device-id provider carry over from earlier repositories.
     */
    private fun createRepository(
        appContext: Context,
        settings: ClickstreamSettings,
        builder: NetworkClientBuilder
    ): AnalyticsRepository = AnalyticsRepositoryImpl(
        createEventsStorage(settings),
        createNetworkDelegate(settings, builder),
        createEventsPackageBuilder(appContext, settings)
    )

    private fun createBatteryLevelProvider(appContext: Context): BatteryLevelProvider = BatteryLevelProviderImpl(appContext)
    private fun createDeviceIdPreferences(): DeviceIdPreferences = DeviceIdPreferencesImpl()
    /**
     * The elvis operator returns the cached instance when present; otherwise it constructs one,
     * stores it, and returns it. The profile provider and its session provider therefore read the
     * same device id source.
     */
    private fun getDeviceIdProvider(appContext: Context): DeviceIdProvider = (deviceIdProvider
        ?: DeviceIdProviderImpl(appContext, createDeviceIdPreferences()).also { deviceIdProvider = it })

    /**
     * The event builder gets its own data provider, separate from the repository's package
     * builder, with fresh battery, location and network providers.
     */
    private fun createEventBuilder(appContext: Context, settings: ClickstreamSettings): EventBuilder =
        EventBuilderImpl(
            createEventDataProvider(appContext, settings)
        )

    private fun createEventDataProvider(appContext: Context, settings: ClickstreamSettings): EventDataProvider =
        EventDataProviderImpl(
            appContext,
            createBatteryLevelProvider(appContext),
            createLocationProvider(),
            createNetworkProvider(appContext, settings)
        )

    /**
     * Building the package builder also replaces the remembered profileProvider as a side effect
     * of createProfileProvider.
     */
    private fun createEventsPackageBuilder(appContext: Context, settings: ClickstreamSettings): EventsPackageBuilder =
        EventsPackageBuilderImpl(
            createMetaProvider(appContext, settings),
            createProfileProvider(appContext)
        )

    /**
     * Reading timer.value here is what starts the timer thread, on the first storage creation.
     */
    private fun createEventsStorage(settings: ClickstreamSettings): EventsStorage =
        EventsStorageImpl(settings, timer.value)

    private fun createLocationProvider(): LocationProvider = LocationProviderImpl()
    private fun createMetaProvider(appContext: Context, settings: ClickstreamSettings): MetaProvider =
        MetaProviderImpl(appContext, settings)

    /**
     * builder.build() is invoked once per repository, so each delegate gets its own network client
     * instance.
     */
    private fun createNetworkDelegate(settings: ClickstreamSettings, builder: NetworkClientBuilder): NetworkDelegate =
        NetworkDelegateImpl(settings, builder.build())

    private fun createNetworkProvider(appContext: Context, settings: ClickstreamSettings): NetworkProvider =
        NetworkProviderImpl(appContext, settings)

    /**
     * The also block publishes this instance to profileProvider so getProfileProvider can return
     * it.
     */
    private fun createProfileProvider(appContext: Context): ProfileProvider =
        ProfileProviderImpl(appContext, getDeviceIdProvider(appContext), createSessionProvider(appContext))
            .also { profileProvider = it }

    private fun createSessionProvider(appContext: Context): SessionProvider =
        SessionProviderImpl(getDeviceIdProvider(appContext))

    /**
     * start() must come before reading looper: a HandlerThread creates its Looper only once
     * running, and getLooper returns null for a thread that has not been started.
     */
    private fun createTimerHandler(): ITimerHandler = HandlerThread(TIMER_THREAD_NAME).run {
        start()
        TimerHandler(looper)
    }

    /**
     * Only context.applicationContext is handed to the components, so none of them keeps the
     * caller's context, such as an Activity.
     */
    fun createEventDelegate(
        context: Context,
        builder: NetworkClientBuilder,
        settings: ClickstreamSettings
    ): EventDelegate =
        context.applicationContext.let { appContext: Context ->
            EventDelegateImpl(
                createRepository(appContext, settings, builder),
                createEventBuilder(appContext, settings)
            ) }

    /**
     * Returns null before the first createEventDelegate call, and afterwards the provider from the
     * latest call.
     */
    fun getProfileProvider(): ProfileProvider? = profileProvider

    private const val TIMER_THREAD_NAME = "Timer thread"
}
