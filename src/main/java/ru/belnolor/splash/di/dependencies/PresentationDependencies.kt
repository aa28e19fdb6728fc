/*
 * Defines how the splash view model is built. Most collaborators are resolved from the Koin scope,
 * while the event factory, the UI mapper and six shared flows are created fresh for each instance.
 * The coordinator is fetched with the SplashPath type qualifier that NavigationDependencies
 * registers.
 */
package ru.belnolor.splash.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.splash.data.analytics.SplashEvents
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.presentation.SplashViewModel
import ru.belnolor.splash.presentation.mapper.SplashUiDataMapper

internal object PresentationDependencies {

    /**
     * Each new flow replays its last value to new collectors. Its extra buffer is unlimited, so
     * emit never suspends and slow collectors only let values pile up.
     */
    private fun Scope.createViewModel() = SplashViewModel(
        coroutineRunner = get(),
        getUserStatusInteractor = get(),
        coordinator = get(qualifier = TypeQualifier(SplashPath::class)),
        analytics = get(),
        splashEvents = SplashEvents(),
        pushTokenSyncPublisher = get(),
        checkUpdateAppInteractor = get(),
        faqCacheInteractor = get(),
        configUpdater = get(),
        errorMapper = get(),
        clientIdProvider = get(),
        appValuesStorage = get(),
        activeFilterChanger = get(),
        uiDataMapper = SplashUiDataMapper(),
        advertisingDataPublisher = get(),
        dispatchersProvider = get(),
        routerPublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        updateAppPublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        configUpdatePublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        remoteMenuUpdatePublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        chatSettingsUpdatePublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        checkNetworkStatusPublisher = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        deviceIdentificationProvider = get(),
        menuStatePublisher = get(),
        chatStatRepository = get(),
        storiesInteractor = get(),
        resourceManager = get(),
        offlineModeManager = get(),
        offlineModeFeatureRouter = get(),
        offlineModeBlockingObserver = get(),
        blePackSynchronizer = get(),
        safetyCheckInteractor = get(),
        safetyDialogUiFactory = get(),
        safetyDialogActionHandler = get(),
        appInitializer = get()
    )

    /**
     * factory, not single: Koin builds a new view model with its own flows on every request, so
     * flow state is never shared between instances.
     */
    fun registerViewModel(module: Module) = module.factory { createViewModel() }
}
