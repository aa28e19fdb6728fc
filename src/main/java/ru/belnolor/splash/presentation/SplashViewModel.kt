/*
 * Drives the splash screen: it loads config, runs a safety check, resolves the user's status and
 * an app update check, then navigates once every startup step has reported. loadData starts the
 * chain on resume inside a private scope that is rebuilt on each attempt. Each step signals
 * completion by emitting into one of six shared flows, and listenPublishers combines them, so
 * navigation waits until all six have emitted at least once. Offline mode can cut this short by
 * cancelling the private scope and opening the BLE screen instead. isWorkSuccess in payloadFlow
 * stops later resumes from restarting the chain once navigation has happened.
 */
package ru.belnolor.splash.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.common.domain.exceptions.AuthenticationException
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.domain.interactor.AppInitializer
import ru.belnolor.faq.domain.interactor.FaqCacheInteractor
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.fos_api.domain.stats.ChatStatRepository
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.safety_check.domain.SafetyCheckInteractor
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.safety_check.ui.SafetyDialogActionHandler
import ru.belnolor.safety_check.ui.SafetyDialogUiFactory
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.settings.domain.entity.UpdateAppStatus
import ru.belnolor.settings.domain.entity.UserStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.splash.R
import ru.belnolor.splash.data.analytics.SplashEvents
import ru.belnolor.splash.domain.interactor.AdvertisingDataPublisher
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.presentation.mapper.SplashUiDataMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

/**
 * Класс, реализующий логику сплэш-экрана
 *
 * @property coordinator интерфейс, предоставляющий методы для навигации по приложению
 * @property checkUpdateAppInteractor UC для проверки обновления приложения
 */
internal class SplashViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val getUserStatusInteractor: GetUserStatusInteractor,
    private val coordinator: Coordinator<SplashPath>,
    private val analytics: Analytics,
    private val splashEvents: SplashEvents,
    private val pushTokenSyncPublisher: PushTokenSyncPublisher,
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor,
    private val faqCacheInteractor: FaqCacheInteractor,
    private val configUpdater: ConfigUpdater,
    private val errorMapper: ErrorUiMapper,
    private val clientIdProvider: AnalyticsClientIdProvider,
    private val appValuesStorage: AppValuesStorage,
    private val activeFilterChanger: ActiveFiltersChanger,
    private val uiDataMapper: SplashUiDataMapper,
    private val advertisingDataPublisher: AdvertisingDataPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val routerPublisher: MutableSharedFlow<SplashPath>,
    private val updateAppPublisher: MutableSharedFlow<UpdateAppDialog>,
    private val configUpdatePublisher: MutableSharedFlow<Unit>,
    private val remoteMenuUpdatePublisher: MutableSharedFlow<Unit>,
    private val chatSettingsUpdatePublisher: MutableSharedFlow<Unit>,
    private val checkNetworkStatusPublisher: MutableSharedFlow<Unit>,
    private val deviceIdentificationProvider: DeviceIdentificationProvider,
    private val menuStatePublisher: MenuStatePublisher,
    private val chatStatRepository: ChatStatRepository,
    private val storiesInteractor: StoriesInteractor,
    private val resourceManager: ResourceManager,
    private val offlineModeManager: OfflineModeManager,
    private val offlineModeFeatureRouter: OfflineModeFeatureRouter,
    private val offlineModeBlockingObserver: OfflineModeBlockingObserver,
    private val blePackSynchronizer: BlePackSynchronizer,
    private val safetyCheckInteractor: SafetyCheckInteractor,
    private val safetyDialogUiFactory: SafetyDialogUiFactory,
    private val safetyDialogActionHandler: SafetyDialogActionHandler,
    private val appInitializer: AppInitializer,
) : BaseViewModel(coroutineRunner) {

    /**
     * Скоуп корутины
     */
    private var scope: CoroutineScope? = null
    /**
     * Job задержки показа лоадера
     */
    private var delayLoader: Job? = null
    /**
     * Модель представления
     */
    private val viewState = createOnActiveLiveData(
        SplashViewState(
            resourceManager.getBoolean(R.bool.keep_splash_loader)
        )
    )
    /**
     * Команды для экрана
     */
    private val viewCommand = createEventLiveData<SplashViewCommand>()
    /**
     * Состояние работы экрана
     */
    private val payloadFlow = createStateFlow(SplashViewPayload(false))

    /**
     * Получить экземпляр события
     */
    fun getViewCommand() = viewCommand

    /**
     * Получить экземпляр модели представления
     */
    fun getViewState() = viewState

    /**
     * Обработчик уничтожения
     */
    override fun onCleared() {
        // The private scope is created by resetScope with its own Job and is not a child of
        // viewModelScope, so it has to be cancelled by hand here or its jobs would outlive the
        // ViewModel.
        scope?.cancel()
        super.onCleared()
    }

    /**
     * Обработчик возобновления вью
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // isWorkSuccess becomes true only when the combined collector navigates without a forced
        // update. Until then every resume reruns loadData from scratch, and resetScope cancels
        // whatever the previous attempt left running.
        if (!payloadFlow.value.isWorkSuccess) {
            loadData()
        }
    }

    override fun onInit() {
        super.onInit()
        // listenPublishers runs once per ViewModel here, so the combined collector is already
        // subscribed before onResume triggers the first loadData.
        advertisingDataPublisher.publish()
        sendAnalytics()
        listenPublishers()
    }

    /**
     * Кэширование статьи FAQ
     */
    private fun cacheFaqArticle() {
        viewModelScope.launchWithStrategy {
            withContext(dispatchersProvider.default()) {
                faqCacheInteractor.loadCachedArticle(appValuesStorage.updateUrl.orEmpty())
            }
        }
    }

    /**
     * Проверяет возможность запуска офлайн режима.
     */
    private suspend fun canStartOfflineMode(): Boolean {
        // Offline mode needs both a stored BLE pack and an active user. Because of the
        // short-circuit, isUserActive is not called when no pack exists.
        return offlineModeManager.hasBlePack() &&
            getUserStatusInteractor.isUserActive()
    }

    /**
     * Проверка безопасности приложения.
     * @return Boolean Признак прохождения проверки безопасности
     */
    private fun checkSafety(): Boolean {
        // Only SafetyResult.Safe returns true. An Unsafe result also shows the unsafe-environment
        // dialog, while any other result returns false with no dialog, which stops both callers
        // from going further.
        return safetyCheckInteractor.checkSafety(isTrackEvent = true)
            .also { safetyResult ->
                if (safetyResult is SafetyResult.Unsafe) {
                    showAppInUnsafeDialog(safetyResult)
                }
            } is SafetyResult.Safe
    }

    /**
     * Загрузка настроек чата в зависимости от фича-тогла.
     */
    private fun observeFosChatToggle() {
        // With the toggle off, the chat-settings flow is emitted at once so the combine is not
        // left waiting on a sync that never runs.
        Feature.FosChat.whenEnabled {
            loadChatSettings()
        }.whenDisabled {
            chatSettingsUpdatePublisher.tryEmit(Unit)
        }
    }

    /**
     * Запуск инициализации компонентов
     */
    private fun startAppInitializer() {
        appInitializer.initialize()
    }

    /**
     * Проверка лоадера
     */
    private fun checkLoader() {
        delayLoader?.cancel()
        // The previous delay job is cancelled first, so repeated loads keep a single pending
        // timer. The combined collector also cancels it, so if navigation is ready within
        // SHOW_LOADER_GAP the loader is never switched on.
        delayLoader = viewModelScope.launchWithStrategy {
            delay(SHOW_LOADER_GAP)
            // copy(true) sets the state's first property, the same flag the collector and the
            // error handlers reset with copy(false).
            viewState.value = viewState.value?.copy(true)
        }
    }

    /**
     * Проверка сетевого соединения
     */
    private fun checkNetworkState() = scope?.launchWithStrategy {
        // Runs in the private scope, so a later resetScope or onCleared cancels it. In every
        // branch except offline startup it only signals the network-status flow.
        if (canStartOfflineMode()) {
            if (!offlineModeManager.isCurrentlyOnline()) {
                // Cancelling the private scope stops the config, update, profile and menu jobs of
                // this attempt, so their flows get no further values. startOfflineMode then runs,
                // because it does not suspend.
                scope?.cancel()
                startOfflineMode()
            } else checkNetworkStatusPublisher.tryEmit(Unit)
        } else {
            checkNetworkStatusPublisher.tryEmit(Unit)
        }
    }

    /**
     * Точка входа в управление роутингом об офлайн режиме
     */
    private fun routeByOfflineMode() {
        // With the feature off, the network step counts as done at once. Otherwise
        // checkNetworkState decides, and the BLE pack sync is started alongside it.
        if (Feature.OfflineMode.isEnabled()) {
            checkNetworkState()
            startBlePackSynchronizer()
        } else {
            checkNetworkStatusPublisher.tryEmit(Unit)
        }
    }

    /**
     * Проверка профиля пользователя
     */
    private fun checkProfile() = scope?.launchWithStrategy(
        block = {
            val status = withContext(dispatchersProvider.default()) {
                // The status is fetched off the main dispatcher. The filter reset and push token
                // clearing below run on the scope's main dispatcher only after it returns.
                getUserStatusInteractor.getUserStatus()
            }
            activeFilterChanger.reset()
            pushTokenSyncPublisher.clearToken()
            // Если пользователь авторизован, то надо обновить данные о меню.
            if (status != UserStatus.UNAUTHORIZED) {
                // For a logged-in user the menu flow is fed by updateRemoteMenu when it finishes.
                // For UNAUTHORIZED it is emitted directly, so the combine is never left without
                // it.
                updateRemoteMenu()
                storiesInteractor.fetchStories()
            } else remoteMenuUpdatePublisher.tryEmit(Unit)

            val destination = when (status) {
                // The when has no else branch, so adding a UserStatus value forces a new
                // destination here. For example, NEED_REGISTRATION ends in SplashPath.Registration
                // once all six flows have emitted.
                UserStatus.ACTIVE -> SplashPath.Main
                UserStatus.DENY -> SplashPath.Deny
                UserStatus.NEED_REGISTRATION -> SplashPath.Registration
                UserStatus.NEED_MERGE_DUPLICATE -> SplashPath.AccountMergeDuplicates
                UserStatus.UNAUTHORIZED -> SplashPath.Auth
            }
            routerPublisher.tryEmit(destination)
        },
        onError = { e ->
            viewState.value = viewState.value?.copy(false)
            if (e is AuthenticationException) {
                // An authentication failure is treated as a route to Auth rather than an error
                // dialog. The other five flows still have to emit before navigation happens.
                routerPublisher.tryEmit(SplashPath.Auth)
            } else {
                viewCommand.value = SplashViewCommand.ShowError(
                    errorMapper.toUiError(e)
                ) { actionId ->
                    if (actionId == "retry") {
                        // Retry reruns the whole loadData chain, not just the profile check, so
                        // config, safety and the offline checks all run again in a fresh scope.
                        loadData()
                    }
                }
            }
        },
    )

    /**
     * Проверка обновления приложения
     */
    private fun checkUpdate() = scope?.launchWithStrategy(
        block = {
            val updateAppInfo = withContext(dispatchersProvider.default()) {
                // Any failure in the update check is turned into WITHOUT_UPDATE by onError, so the
                // update flow always gets a value and navigation is not blocked by it.
                checkUpdateAppInteractor.checkUpdateApp()
            }
            updateAppPublisher.tryEmit(updateAppInfo)
        },
        onError = {
            updateAppPublisher.tryEmit(
                UpdateAppDialog(UpdateAppStatus.WITHOUT_UPDATE)
            )
        },
    )

    /**
     * Создание нового скоупа (разрушает предыдущий)
     */
    private fun resetScope() {
        scope?.cancel()
        scope = null
        // A fresh Job is used on each attempt, so cancelling one attempt's scope in
        // checkNetworkState or here never affects viewModelScope jobs such as analytics, FAQ
        // caching or the offline observer.
        scope = CoroutineScope(dispatchersProvider.getMain() + Job())
    }

    /**
     * Подписки на данные
     */
    private fun listenPublishers() {
        // combine emits only after each of the six flows has emitted once, then again on every new
        // emission from any of them. The lambda reads positions 0 and 1, so the order of the first
        // two arguments must stay router then update.
        combine(
            routerPublisher,
            updateAppPublisher,
            configUpdatePublisher,
            remoteMenuUpdatePublisher,
            chatSettingsUpdatePublisher,
            checkNetworkStatusPublisher,
        ) { values -> (values[0] as SplashPath) to (values[1] as UpdateAppDialog) }
            .flowOn(dispatchersProvider.default())
            .onEach { (splashPath, updateAppInfo) ->
                delayLoader?.cancel()
                // With keep_splash_loader set, the loader stays visible even after navigation
                // starts.
                if (!resourceManager.getBoolean(R.bool.keep_splash_loader)) {
                    viewState.value = viewState.value?.copy(false)
                }
                // A forced update replaces navigation with a dialog, and isWorkSuccess stays
                // false, so every resume reloads and shows the dialog again.
                if (checkUpdateAppInteractor.isForceUpdate()) {
                    viewCommand.value = SplashViewCommand.ShowDialog(
                        uiDataMapper.toDialogData(updateAppInfo)
                    ) { clickData: ClickData ->
                        if (clickData.id == "accept") {
                            // Only the "accept" click id opens the store, and a null
                            // appDownloadInfo passes a null url to OpenAppInMarket.
                            val appDownloadInfo = updateAppInfo.appDownloadInfo
                            coordinator.navigate(
                                SplashPath.OpenAppInMarket(url = appDownloadInfo?.url)
                            )
                        }
                    }
                } else {
                    // This is set before navigating so that a resume caused by the new screen does
                    // not start loadData again.
                    payloadFlow.value = payloadFlow.value.copy(isWorkSuccess = true)
                    coordinator.navigate(splashPath)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun loadChatSettings() {
        // The chat-settings flow is emitted in onFinish rather than in block, so it is signalled
        // after the sync ends and not only when syncStats returns normally.
        viewModelScope.launchWithStrategy(
            block = {
                chatStatRepository.syncStats()
            },
            onFinish = {
                chatSettingsUpdatePublisher.tryEmit(Unit)
            },
        )
    }

    /**
     * Загрузка пакета данных
     */
    private fun loadData() {
        resetScope()
        // A successful config load runs the full chain in onConfigLoaded. On failure, onSkip still
        // runs the safety check and offline routing, which lets startup fall through to offline
        // mode.
        updateConfig(
            onSuccess = ::onConfigLoaded,
            onSkip = {
                if (checkSafety()) {
                    routeByOfflineMode()
                }
            },
        )
    }

    /**
     * Выполнение логики инициализации после загрузки конфига
     */
    private fun onConfigLoaded() {
        // Nothing else starts if the check fails, so none of the router, update, menu or chat
        // flows are fed and the screen stays on the dialog.
        if (!checkSafety()) return
        startAppInitializer()
        initDeviceIdentification()
        routeByOfflineMode()
        cacheFaqArticle()
        checkUpdate()
        // checkUpdate and checkProfile run concurrently in the private scope, and the combine, not
        // this order, decides when navigation happens.
        checkProfile()
        checkLoader()
        observeFosChatToggle()
    }

    /**
     * Отправка аналитики
     */
    private fun sendAnalytics() {
        viewModelScope.launchWithStrategy {
            withContext(dispatchersProvider.default()) {
                // The client id is read inside the default-dispatcher block, together with
                // building and tracking the welcome event.
                analytics.track(event = splashEvents.createWelcomeEvent(clientIdProvider.getClientId()))
            }
        }
    }

    /**
     * Показать диалог с информацией о находящемся в небезопасном окружении приложении
     * @param safetyResult Результат проверки безопасности, содержащий информацию о том,
     * почему устройство считается небезопасным
     */
    private fun showAppInUnsafeDialog(safetyResult: SafetyResult.Unsafe) {
        // Dialog actions go straight to safetyDialogActionHandler, so nothing here restarts
        // loading after an unsafe result.
        viewCommand.value = SplashViewCommand.ShowError(
            safetyDialogUiFactory.createUiError(safetyResult),
            safetyDialogActionHandler::handleAction
        )
    }

    /**
     * Запуск синхронизации пакетов для оффлайн режима
     */
    private fun startBlePackSynchronizer() = blePackSynchronizer.start()

    /**
     * Запуск оффлайн режима
     */
    private fun startOfflineMode() {
        offlineModeFeatureRouter.openBleActivity()
        // The observer is launched in viewModelScope because the private scope was just cancelled.
        // Unblocked emits only the network flow, so navigation happens only if the other five
        // flows already have values.
        offlineModeBlockingObserver.observe()
            .onEach { status ->
                if (status == OfflineModeBlockingState.Unblocked) {
                    checkNetworkStatusPublisher.tryEmit(Unit)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Обновить конфиг.
     */
    private fun updateConfig(
        onSuccess: () -> Unit,
        onSkip: () -> Unit,
    ): Job? = scope?.launchWithStrategy(
        block = {
            withContext(dispatchersProvider.default()) {
                // configUpdatePublisher is emitted only after fetchConfig returns, and only then
                // does onSuccess start the rest of the chain.
                configUpdater.fetchConfig()
            }
            configUpdatePublisher.tryEmit(Unit)
            onSuccess()
        },
        onError = { e ->
            if (!canStartOfflineMode() || offlineModeManager.isCurrentlyOnline()) {
                // The error dialog is skipped only when offline mode is possible and the device is
                // offline, leaving the offline flow to take over. onSkip runs in both cases, so
                // with the dialog showing the safety check and offline routing still run.
                viewCommand.value = SplashViewCommand.ShowError(
                    errorMapper.toUiError(e)
                ) { actionId ->
                    actionId.runIfRetry {
                        // Retry calls updateConfig on the current scope and reuses the same
                        // callbacks. If that scope has been cancelled, the safe call yields no job
                        // and nothing runs.
                        updateConfig(onSuccess = onSuccess, onSkip = onSkip)
                    }
                }
            }
            onSkip()
        },
    )

    /**
     * Инициализирует идентификацию устройства.
     */
    private fun initDeviceIdentification() {
        // The returned UUID is discarded, so this call is made only for its side effect in the
        // provider.
        deviceIdentificationProvider.getDeviceUuid()
    }

    /**
     * Обновляет меню и уведомляет подписчиков об изменении меню.
     */
    private fun updateRemoteMenu(): Job? = scope?.launchWithStrategy(
        block = {
            menuStatePublisher.publishState()
            remoteMenuUpdatePublisher.tryEmit(Unit)
        },
        onError = { e ->
            viewState.value = viewState.value?.copy(false)
            viewCommand.value = SplashViewCommand.ShowError(
                errorMapper.toUiError(e)
            ) { actionId ->
                actionId.runIfRetry { updateRemoteMenu() }
                // Both retry and accept rerun the menu update, so the menu flow stays unsignalled
                // until a menu update succeeds.
                actionId.runIfAccept { updateRemoteMenu() }
            }
        },
    )

    private companion object {
        // The delay in milliseconds before checkLoader turns the loader on.
        const val SHOW_LOADER_GAP = 1850L
    }
}
