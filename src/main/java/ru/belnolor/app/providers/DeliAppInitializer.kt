/*
 * Runs app start-up in two stages and records progress in initState. A base stage sets up the
 * image and animation loaders, the insets manager and analytics. A full stage runs only when the
 * safety check returns Safe. That stage sets up logging, push, notifications, the debug shaker,
 * Galvenor, the time watchdog, the WebView and file loader configs, optional stories, offline mode
 * and LeakCanary. initialize can be called again and again: the base stage runs once, and the full
 * stage is retried on each call until a safety check passes.
 */
package ru.belnolor.app.providers

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import ru.belnolor.analytics.Analytics
import ru.belnolor.app.R
import ru.belnolor.app.utils.CrashlyticsTimberTree
import ru.belnolor.app.utils.LeakCanaryConfigurator
import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_push_provider.DeliPushManager
import ru.belnolor.deli_push_provider.data.DeliPushReceiver
import ru.belnolor.deli_service_resolver.ServiceResolver
import ru.belnolor.deli_time_watchdog.domain.interactor.DeliTimeWatchdog
import ru.belnolor.deli_webview.domain.DeliWebViewConfig
import ru.belnolor.deli_webview.domain.DeliWebViewConfigurator
import ru.belnolor.belnolor_core.domain.interactor.AppInitializer
import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.safety_check.domain.SafetyCheckInteractor
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.stories.StoriesInitializer
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.insets_manager.InsetsManager
import ru.belnolor.util.android.utils.insets_manager.InsetsManagerConfig
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.domain.UserIdProvider
import timber.log.Timber

class DeliAppInitializer(
    private val app: Application,
    private val appInfoProvider: AppInfoProvider,
    private val crashlytics: Crashlytics,
    private val userIdProvider: UserIdProvider,
    private val serviceResolver: ServiceResolver,
    private val deliPushReceiver: DeliPushReceiver,
    private val analytics: Analytics,
    private val notificationsHandler: NotificationsHandler,
    private val debugShaker: DebugShaker,
    private val galvenorInteractor: GalvenorInteractor,
    private val deliTimeWatchdog: DeliTimeWatchdog,
    private val deliWebViewConfigurator: DeliWebViewConfigurator,
    private val imageLoader: ImageLoader,
    private val animationLoader: AnimationLoader,
    private val fileLoader: FileLoader,
    private val insetsManager: InsetsManager,
    private val featureToggleReader: FeatureToggleReader,
    private val permissionsChecker: PermissionsChecker,
    private val storiesInitializer: StoriesInitializer,
    private val resourceManager: ResourceManager,
    private val safetyCheckInteractor: SafetyCheckInteractor,
    private val offlineModeManager: OfflineModeManager,
) : AppInitializer {

    /**
     * NONE before any setup, BASE once initBase completes, and FULL once initFull reaches its
     * state assignment.
     */
    private var initState = InitState.NONE

    /**
     * Design-system dimensions are switched from a boolean resource first, before the rest of the
     * full setup.
     */
    private fun initFull() {
        val useNewDimens = resourceManager.getBoolean(R.bool.b)
        ConfigurationDs.useNewDimens = useNewDimens

        // Debug builds log to logcat. Other builds send Timber output to CrashlyticsTimberTree and
        // tag crash reports with the current user ID.
        if (appInfoProvider.isDebugBuild) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(CrashlyticsTimberTree(crashlytics))
            crashlytics.setUserId(userIdProvider.getUserId())
        }

        // Push registration uses whichever service serviceResolver returns, together with the
        // shared push receiver.
        DeliPushManager.register(serviceResolver.resolve(), deliPushReceiver)
        notificationsHandler.init()
        debugShaker.init()
        galvenorInteractor.initGalvenor()
        deliTimeWatchdog.registerReceiver()
        DeliWebViewConfig.configurator = deliWebViewConfigurator
        FileLoaderConfig.setLoader(fileLoader)
        // Stories are set up only inside the ShowInAppStories toggle block, with the Application
        // as context.
        Feature.ShowInAppStories.whenEnabled {
            showInAppStories()
        }
        // FULL is set before offline mode and LeakCanary run, so if either of them throws, later
        // initialize calls will not repeat the full setup.
        initState = InitState.FULL
        offlineModeManager.enable()

        // The LeakCanary notification is allowed only when POST_NOTIFICATIONS is supported and no
        // permission rationale needs to be shown.
        val shouldShowLeakCanaryNotification = permissionsChecker.isPermissionSupported(POST_NOTIFICATIONS)
                && !permissionsChecker.shouldShowRationale(POST_NOTIFICATIONS)

        // The configurator instance is not kept, so any setup it does happens during construction,
        // driven by the LeakCanary toggle and the notification flag.
        LeakCanaryConfigurator(featureToggleReader.read(Feature.LeakCanary), shouldShowLeakCanaryNotification)
    }

    private fun showInAppStories() {
        storiesInitializer.initStories(app)
    }

    /**
     * BASE is assigned last, so if a step throws, the state stays NONE and the next initialize
     * runs the base setup again.
     */
    private fun initBase() {
        ImageLoaderConfig.setLoader(imageLoader)
        AnimationLoaderConfig.setLoader(animationLoader)
        insetsManager.init()
        InsetsManagerConfig.manager = insetsManager
        analytics.init()
        initState = InitState.BASE
    }

    /**
     * Any result other than Safe leaves the state unchanged, and the check runs again on the next
     * initialize call.
     */
    private fun initIfSafe() {
        if (safetyCheckInteractor.checkSafety() is SafetyResult.Safe) {
            initFull()
        }
    }

    /**
     * Trace: a first call on an unsafe device ends in BASE; a later call that passes the safety
     * check ends in FULL; any call after that does nothing.
     */
    override fun initialize() {
        when (initState) {
            InitState.NONE -> {
                initBase()
                initIfSafe()
            }

            InitState.BASE -> {
                initIfSafe()
            }

            InitState.FULL -> Unit
        }
    }

    private enum class InitState { NONE, BASE, FULL }
}
