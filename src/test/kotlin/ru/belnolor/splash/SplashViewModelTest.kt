/*
 * Drives the splash view model with hand-written fakes whose answers come from mutable fields.
 * Each test sets a few fields, calls start(), then reads what was navigated, which view command
 * was posted and how often the initializer or the BLE screen ran. Every dispatcher is the main
 * one, so launched work queues on the Robolectric main looper and an idle() runs it. The view
 * model is built lazily on the first start(), after the fields and toggles are set. Feature
 * toggles live in a process-wide provider that enable() replaces and tearDown() restores.
 */
package ru.belnolor.splash

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.belnolor_core.domain.interactor.AppInitializer
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.safety_check.domain.SafetyCheckInteractor
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.safety_check.ui.SafetyDialogUiFactory
import ru.belnolor.settings.domain.entity.AppDownloadInfo
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.settings.domain.entity.UpdateAppStatus
import ru.belnolor.settings.domain.entity.UserStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.splash.data.analytics.SplashEvents
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.presentation.SplashViewCommand
import ru.belnolor.splash.presentation.SplashViewModel
import ru.belnolor.splash.presentation.mapper.SplashUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The splash's routing rules: it waits for the config, the update check, the profile, the menu,
 * the chat settings and the network, then routes by the user's status; a forced update, an
 * unsafe device and offline mode each take another way.
 */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {

    /**
     * Every path handed to the coordinator, in order; tests compare the whole list, so an extra or
     * repeated navigation fails them.
     */
    private val navigated = mutableListOf<SplashPath>()
    /**
     * Both methods of the status fake read this on each call, so a change made before start()
     * decides the destination.
     */
    private var userStatus = UserStatus.ACTIVE
    private var isForceUpdate = false
    private var updateDialog = UpdateAppDialog(UpdateAppStatus.WITHOUT_UPDATE)
    private var safety: SafetyResult = SafetyResult.Safe
    private var configFails = false
    private var isOnline = true
    /**
     * Counters bumped by the offline router and initializer fakes; 0 means the call never
     * happened.
     */
    private var bleActivityOpened = 0
    private var initializerRuns = 0

    /**
     * Puts default, io and main all on Dispatchers.Main, so no work runs on another thread; it
     * runs only when the test idles the main looper.
     */
    private val mainOnly = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Main
        override val io: CoroutineDispatcher = Dispatchers.Main
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Main
    }

    /**
     * Built on first use, inside start(), so construction happens after a test has set the fields
     * and called enable().
     */
    private val viewModel by lazy {
        SplashViewModel(
            coroutineRunner = CoroutineRunner(mainOnly),
            getUserStatusInteractor = object : GetUserStatusInteractor {
                override fun isUserActive() = userStatus == UserStatus.ACTIVE
                override suspend fun getUserStatus() = userStatus
            },
            coordinator = object : Coordinator<SplashPath> {
                override fun navigate(routingObject: SplashPath) {
                    navigated += routingObject
                }
            },
            analytics = stub(),
            splashEvents = SplashEvents(),
            pushTokenSyncPublisher = stub(),
            checkUpdateAppInteractor = object : CheckUpdateAppInteractor {
                override fun isRecommendedUpdate() = false
                override fun isForceUpdate() = isForceUpdate
                // The suspending check and the getter return the same dialog, so whichever one the
                // view model reads sees the status the test set.
                override suspend fun checkUpdateApp() = updateDialog
                override fun getUpdateAppDialog() = updateDialog
            },
            faqCacheInteractor = stub(),
            configUpdater = object : ConfigUpdater {
                override suspend fun fetchConfig() {
                    // error() throws IllegalStateException, so with configFails set every fetch
                    // fails until the test clears the flag.
                    if (configFails) error("no connection")
                }
            },
            errorMapper = PaymentsFixtures.errorUiMapper(RuntimeEnvironment.getApplication()),
            clientIdProvider = stub(),
            appValuesStorage = stub(),
            activeFilterChanger = stub(),
            uiDataMapper = SplashUiDataMapper(),
            advertisingDataPublisher = { },
            dispatchersProvider = mainOnly,
            routerPublisher = gate(),
            updateAppPublisher = gate(),
            configUpdatePublisher = gate(),
            remoteMenuUpdatePublisher = gate(),
            chatSettingsUpdatePublisher = gate(),
            checkNetworkStatusPublisher = gate(),
            deviceIdentificationProvider = stub(),
            menuStatePublisher = stub(),
            chatStatRepository = stub(),
            storiesInteractor = stub(),
            resourceManager = stub(),
            offlineModeManager = object : OfflineModeManager by stub() {
                // A BLE pack is always reported, so the offline test only has to turn the network
                // off.
                override suspend fun hasBlePack() = true
                override suspend fun isCurrentlyOnline() = isOnline
            },
            offlineModeFeatureRouter = object : OfflineModeFeatureRouter {
                override fun openBleActivity() {
                    bleActivityOpened++
                }
            },
            offlineModeBlockingObserver = object : OfflineModeBlockingObserver {
                // Offline mode is never blocked, both in the flow, which emits that single value
                // and completes, and in the current value.
                override fun observe(): Flow<OfflineModeBlockingState> = flowOf(OfflineModeBlockingState.Unblocked)
                override fun get() = OfflineModeBlockingState.Unblocked
            },
            blePackSynchronizer = stub(),
            safetyCheckInteractor = object : SafetyCheckInteractor {
                override fun checkSafety(isTrackEvent: Boolean) = safety
            },
            safetyDialogUiFactory = object : SafetyDialogUiFactory {
                // The unsafe dialog carries no items; the tests only check that a ShowError
                // command was posted.
                override fun createUiError(safetyResult: SafetyResult.Unsafe) = UiError.Items(emptyList(), false)
            },
            safetyDialogActionHandler = stub(),
            appInitializer = object : AppInitializer {
                override fun initialize() {
                    initializerRuns++
                }
            },
        )
    }

    /**
     * Installs a global toggle reader that answers true only for the listed features; it must run
     * before start() so it is in place before the view model is first built.
     */
    private fun enable(vararg features: Feature) {
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                override fun read(feature: FeatureToggle) = features.any { it == feature }
            }
        }
    }

    /**
     * Restores the default provider so a toggle enabled here does not leak into later tests in the
     * same process.
     */
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    /** Starts the screen the way its fragment does: init, then the first resume. */
    private fun start() {
        viewModel.onInit()
        // The owner's lifecycle is never moved to RESUMED; the callback is invoked directly with
        // it as the argument.
        viewModel.onResume(owner)
        // Runs every task queued on the main looper, including coroutines the two calls launched,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a signed-in active user goes to the main screen once every gate has opened`() {
        start()

        // The list must hold Main and nothing else, so a repeated or extra route also fails.
        assertEquals(listOf(SplashPath.Main), navigated)
        // App initialization ran exactly once on the normal path.
        assertEquals(1, initializerRuns)
    }

    @Test
    fun `each profile status has its own destination`() {
        val expected = mapOf(
            UserStatus.UNAUTHORIZED to SplashPath.Auth,
            UserStatus.DENY to SplashPath.Deny,
            UserStatus.NEED_REGISTRATION to SplashPath.Registration,
            UserStatus.NEED_MERGE_DUPLICATE to SplashPath.AccountMergeDuplicates,
        )
        expected.forEach { (status, path) ->
            navigated.clear()
            userStatus = status
            // Each status runs on a fresh test instance, so its lazy view model, its fakes and its
            // navigated list start new. For example, DENY builds a new model that must route to
            // Deny only.
            val model = SplashViewModelTest().also { it.userStatus = status }
            model.start()
            // The status name is the failure message, so a failure shows which entry broke.
            assertEquals("$status", listOf(path), model.navigated)
        }
    }

    @Test
    fun `a forced update shows the update dialog instead of routing, and its button opens the store page`() {
        isForceUpdate = true
        updateDialog = UpdateAppDialog(
            status = UpdateAppStatus.FORCE_UPDATE,
            text = "Update the app",
            okButtonText = "Update",
            appDownloadInfo = AppDownloadInfo("https://store.example/deli", AppDownloadInfo.UrlType.URL),
        )

        start()

        // A forced update posts the dialog and routes nowhere until the button is pressed.
        assertTrue(navigated.isEmpty())
        val dialog = viewModel.getViewCommand().value as SplashViewCommand.ShowDialog
        // Presses the button whose id is "accept"; the other ClickData fields keep their defaults.
        dialog.clickAction(ClickData(id = "accept"))
        // The market path carries the URL from appDownloadInfo unchanged.
        assertEquals(listOf(SplashPath.OpenAppInMarket("https://store.example/deli")), navigated)
    }

    @Test
    fun `an unsafe device gets the safety dialog and is neither initialised nor routed`() {
        safety = SafetyResult.Unsafe(SafetyResult.Unsafe.Problem.ROOT)

        start()

        assertTrue(viewModel.getViewCommand().value is SplashViewCommand.ShowError)
        assertTrue(navigated.isEmpty())
        // With an unsafe result, initialize() is not called at all.
        assertEquals(0, initializerRuns)
    }

    @Test
    fun `with offline mode on, no config and no network, an active user with a BLE pack gets the offline screen`() {
        enable(Feature.OfflineMode)
        configFails = true
        // The config fetch throws and the device reports offline; with the toggle on, this
        // combination leads to the BLE screen, not to an error or a route.
        isOnline = false

        start()

        assertEquals(1, bleActivityOpened)
        assertTrue(navigated.isEmpty())
    }

    @Test
    fun `with offline mode on and the network up, a failed config offers a retry that routes the user on`() {
        enable(Feature.OfflineMode)
        configFails = true

        start()

        assertTrue(navigated.isEmpty())
        // With the network up, the same config failure posts an error command instead of the
        // offline screen; the cast fails the test if any other command was posted.
        val error = viewModel.getViewCommand().value as SplashViewCommand.ShowError
        // Cleared before the retry so the second fetchConfig() succeeds.
        configFails = false
        error.onActionClick("retry")
        // The retry launches new work on the main dispatcher, which runs only once the looper is
        // idled again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SplashPath.Main), navigated)
    }

    /**
     * LifecycleRegistry.createUnsafe skips the main-thread checks of the regular registry. The
     * owner is declared after viewModel but is read only by start(), which runs after
     * construction.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /**
     * replay = 1 hands the last emitted value to a collector that subscribes later, and the
     * unlimited buffer means tryEmit never fails or drops a value.
     */
    private fun <T> gate() = MutableSharedFlow<T>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
}
