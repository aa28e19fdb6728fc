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

object PresentationDependencies {

    private fun Scope.createViewModel() = SplashViewModel(
        runCoroutine = get(),
        getUserStatusInteractor = get(),
        coordinator = get(qualifier = TypeQualifier(SplashPath::class)),
        analytics = get(),
        splashEvents = SplashEvents(),
        pushTokenSyncPublisher = get(),
        checkActualAppVersionInteractor = get(),
        faqCacheInteractor = get(),
        configUpdater = get(),
        errorUiMapper = get(),
        analyticsClientIdProvider = get(),
        appValuesStorage = get(),
        activeFiltersChanger = get(),
        splashUiDataMapper = SplashUiDataMapper(),
        advertisingDataPublisher = get(),
        dispatchersProvider = get(),
        showOperatorCallDialogChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        showOnboardingChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        showErrorChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        showMaintenanceViewChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        showBackgroundLocationDialogChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        showDenyConfigChannel = MutableSharedFlow(replay = 1, extraBufferCapacity = Channel.UNLIMITED),
        deviceProvider = get(),
        componentShowPublisher = get(),
        chatStatRepository = get(),
        storiesInteractor = get(),
        resourceManager = get(),
        offlineModeManager = get(),
        offlineModeFeatureRouter = get(),
        offlineModeBlockingObserver = get(),
        offlineModeSynchronizer = get(),
        safetyCheckInteractor = get(),
        safetyDialogUiFactory = get(),
        safetyDialogActionHandler = get(),
        appInitializer = get()
    )

    /**
     * Factory, so every request builds a new view model with fresh event flows; state is not
     * shared between screens.
     */
    fun registerViewModel(module: Module) = module.factory { createViewModel() }
}
