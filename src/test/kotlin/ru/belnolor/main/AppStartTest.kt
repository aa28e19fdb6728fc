package ru.belnolor.main

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.app.builders.DrawerFragmentBuilder
import ru.belnolor.app.di.AppModule
import ru.belnolor.app.builders.SplashBuilder
import ru.belnolor.app.routing.MainStarter
import ru.belnolor.app.utils.AppLanguageConfiguratorImpl
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.configuration.di.ConfigurationFeatureInitializer
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.drawer.ui.DrawerFragment
import ru.belnolor.language.di.LanguageFeatureInitializer
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.DrawerFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.SplashFromMainBuilder
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.safety_check.domain.SafetyCheckInteractor
import ru.belnolor.safety_check.entity.SafetyResult
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.entity.UserStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.settings.domain.entity.UpdateAppStatus
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.splash.ui.SplashFragment
import ru.belnolor.splash.stub
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.android.utils.insets_manager.InsetsManager
import ru.belnolor.util.android.utils.insets_manager.InsetsManagerConfig
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * The program's start as the launcher starts it: the main screen opens on the splash with the
 * side menu locked, the splash routes a signed-in user to the map, and the map comes with the
 * side menu listing the server's menu. The services behind the screens (network, profile,
 * config, safety) are stand-ins; the map itself (the cars part) is not in the build yet.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    private val menu = MenuData(
        drawerItems = listOf(
            MenuData.Item("settings", "", "Settings", UiBlockAction.Deeplink("deli://settings", null)),
            MenuData.Item("support", "", "Support", UiBlockAction.Deeplink("deli://support", null)),
        ),
        barItems = emptyList(),
    )

    private val profile = Profile(
        region = null,
        profileData = UserData(
            userId = "7", username = "+70000000000", email = UserData.Email("", false), name = "Anna",
            ratingText = "4.9", status = ProfileStatus.ACTIVE, reasonText = "",
            settings = UserSettings("", false, false, false, "", true, emptyList<Any>(), false, 0),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false,
            isB2b = false, b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null,
            b2bRegisterButtonUrl = null, companyName = "", analyticsBlockedReason = null,
            analyticsDeclinedReason = null, isPackageAvailable = false, clientPackage = null,
            insurances = null, isMapEnabled = true, additional = "",
        ),
        ui = ProfileUiData(null),
        features = UserFeatures(documents = false, b2b = false),
    )

    private val startModule = module {
        // the main screen's builders (the map is the cars part's fragment: a plain one stands in)
        single<SplashFromMainBuilder> { SplashBuilder() }
        single<DrawerFragmentFromMainBuilder> { DrawerFragmentBuilder() }
        single<CarsFragmentFromMainBuilder> { object : CarsFragmentFromMainBuilder {
            override fun build(): Fragment = Fragment()
        } }
        single(TypeQualifier(SplashPath::class)) { CoordinatorImpl<SplashPath>() }
        single(TypeQualifier(DrawerPath::class)) { CoordinatorImpl<DrawerPath>() }
        single<ru.belnolor.splash.navigation.starter.MainFromSplashStarter> { MainStarter() }
        single { stub<ru.belnolor.splash.navigation.starter.AuthFromSplashStarter>() }
        single { stub<ru.belnolor.splash.navigation.starter.DenyFromSplashStarter>() }
        single { stub<ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter>() }
        single { stub<ru.belnolor.splash.navigation.starter.AccountMergeFromSplashStarter>() }

        // everything on the main looper, so the test decides when work runs
        single<DispatchersProvider> { object : DispatchersProvider {
            override val default: CoroutineDispatcher = Dispatchers.Main
            override val io: CoroutineDispatcher = Dispatchers.Main
            override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Main
        } }
        factory { CoroutineRunner(get()) }
        single<ResourceManager> { ResourceManagerImpl(app) }
        single<ru.belnolor.components.presentation.mapper.ErrorUiMapper> { unconstructed() }
        single<ru.belnolor.components.presentation.action.CommonActionProcessor> { unconstructed() }

        // the splash's services: a signed-in active user, a config that loads, no update, a safe device
        single<GetUserStatusInteractor> { object : GetUserStatusInteractor {
            override fun isUserActive() = true
            override suspend fun getUserStatus() = UserStatus.ACTIVE
        } }
        single<CheckUpdateAppInteractor> { object : CheckUpdateAppInteractor by stub() {
            override suspend fun checkUpdateApp() = UpdateAppDialog(UpdateAppStatus.WITHOUT_UPDATE)
        } }
        single<SafetyCheckInteractor> { object : SafetyCheckInteractor {
            override fun checkSafety(isTrackEvent: Boolean) = SafetyResult.Safe
        } }
        single { stub<ru.belnolor.analytics.Analytics>() }
        single { stub<ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher>() }
        single { stub<ru.belnolor.faq.domain.interactor.FaqCacheInteractor>() }
        single { stub<ru.belnolor.app_config.domain.interactor.ConfigUpdater>() }
        single { stub<ru.belnolor.analytics.AnalyticsClientIdProvider>() }
        single { stub<ru.belnolor.app_config.domain.interactor.AppValuesStorage>() }
        single { stub<ru.belnolor.search.domain.interactor.ActiveFiltersChanger>() }
        single { stub<ru.belnolor.splash.domain.interactor.AdvertisingDataPublisher>() }
        single { stub<ru.belnolor.util.domain.DeviceIdentificationProvider>() }
        single { stub<ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher>() }
        single { stub<ru.belnolor.fos_api.domain.stats.ChatStatRepository>() }
        single { stub<ru.belnolor.stories.domain.interactor.StoriesInteractor>() }
        single { stub<ru.belnolor.offline_mode.domain.OfflineModeManager>() }
        single { stub<ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter>() }
        single { stub<ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver>() }
        single { stub<ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer>() }
        single { stub<ru.belnolor.safety_check.ui.SafetyDialogUiFactory>() }
        single { stub<ru.belnolor.safety_check.ui.SafetyDialogActionHandler>() }
        single { stub<ru.belnolor.belnolor_core.domain.interactor.AppInitializer>() }

        // the side menu's services: the profile and the server's menu
        single<GetProfileInteractor> { object : GetProfileInteractor by stub() {
            override suspend fun fetchProfile() = profile
        } }
        single<MenuStateObserver> { object : MenuStateObserver by stub() {
            override fun get() = menu
        } }
        single { stub<ru.belnolor.network.interceptors.AppInfoProvider>() }
        single { stub<ru.belnolor.b2b.domain.interactor.B2bInteractor>() }
        single { stub<ru.belnolor.debt.domain.interactor.DebtsUnpaidObserver>() }
        single { stub<ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester>() }
        single { stub<ru.belnolor.wallet.domain.WalletBalanceProvider>() }
        single { stub<ru.belnolor.wallet.domain.WalletBalanceRefresher>() }
        single { stub<ru.belnolor.fos_api.stats.ChatStatsObserver>() }
        single { stub<ru.belnolor.components.decoration.DialogDecoratorProvider>() }
        // where the side menu's rows lead: not followed here
        single { stub<ru.belnolor.debug.navigation.DebugFeatureRouter>() }
        single { stub<ru.belnolor.drawer.navigation.builder.RideMinutesFromDrawerFragmentBuilder>() }
        single { stub<ru.belnolor.drawer.navigation.starter.BonusFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.FaqFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.InfoFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.RatingFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.RentsHistoryFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter>() }
        single { stub<ru.belnolor.drawer.navigation.starter.SupportFromDrawerStarter>() }
        single { stub<ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter>() }
    }

    @Before
    fun setUp() {
        // as DeliApp does before Koin starts: the language and configuration features
        val language = LanguageFeatureInitializer(app, AppLanguageConfiguratorImpl())
        val configuration = ConfigurationFeatureInitializer(language.languageUpdater, language.languageProvider)
        // as DeliAppInitializer's first stage does: the insets the screens' plugins read
        InsetsManagerConfig.manager = InsetsManager().apply { init() }
        startKoin {
            allowOverride(true)
            androidContext(app)
            // the app's own module first, as DependenciesLoader lists it; the stand-ins below override
            modules(language.createModule(), configuration.createModule(), AppModule.createModule(), startModule)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `the launcher opens the splash, which takes a signed-in user to the map with the side menu`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.a)

        // the splash first, with the side menu locked
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.b) is SplashFragment)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START))

        // the splash routes on: the main screen is started again, for the map
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(MainDestination.Map, next.getStartParams<MainStartParams?>()?.destination)

        controller.newIntent(next)
        shadowOf(Looper.getMainLooper()).idle()

        // the map, and the side menu beside it, now unlocked, listing the server's menu
        val menuFragment = activity.supportFragmentManager.findFragmentById(R.id.c)
        assertTrue(menuFragment is DrawerFragment)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.START))
        val rows = menuFragment!!.requireView().findViewById<RecyclerView>(ru.belnolor.drawer.R.id.listView)
        assertEquals(2, rows.adapter?.itemCount)
        val head = menuFragment.requireView().findViewById<View>(ru.belnolor.drawer.R.id.thirdText) as android.widget.TextView
        assertEquals("Anna", head.text.toString())
    }
}
