/*
 * Starts MainActivity with Robolectric on the app's own Koin graph, with startModule loaded on
 * top. That module fixes what the splash and side menu read: an active user, no update, a safe
 * device, a fetched profile and a two-row menu. Every dispatcher is Dispatchers.Main, so queued
 * work runs only when the test idles the main looper, which splits the run into a splash stage and
 * a map stage. A MockWebServer answers every request with 404 and records its path. After each
 * test the feature-toggle provider is reset, Koin is stopped and the server is shut down.
 */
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
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.annotation.Config
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.ui.CarsFragment
import ru.belnolor.core_network.provider.ApiUrlChanger
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.drawer.ui.DrawerFragment
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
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
import ru.belnolor.splash.ui.SplashFragment
import ru.belnolor.splash.stub
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * The program's start as the launcher starts it: the main screen opens on the splash with the
 * side menu locked, the splash routes a signed-in user to the map, and the map comes with the
 * side menu listing the server's menu. The services behind the screens (network, profile,
 * config, safety) are stand-ins; the map runs over the map SDK's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Two drawer items, which the last assertions count as the side menu's rows; the bar list
     * stays empty.
     */
    private val menu = MenuData(
        drawerItems = listOf(
            MenuData.Item("settings", "", "Settings", UiBlockAction.Deeplink("deli://settings", null)),
            MenuData.Item("support", "", "Support", UiBlockAction.Deeplink("deli://support", null)),
        ),
        barItems = emptyList(),
    )

    /**
     * The object fetchProfile returns. The header assertion reads its name, and the other fields
     * only fill the constructor.
     */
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
        // the services' addresses: this machine
        factory<ApiUrlChanger> { object : ApiUrlChanger {
            /**
             * This body runs only when ApiUrlChanger is resolved, after construction, so server,
             * declared further down, has already started. As a factory, each resolution gets a
             * fresh object holding the same two addresses.
             */
            override var apiUrl: String = server.url("/").toString()
            override var bffUrl: String = server.url("/").toString()
        } }

        // everything on the main looper, so the test decides when work runs
        single<DispatchersProvider> { object : DispatchersProvider {
            override val default: CoroutineDispatcher = Dispatchers.Main
            override val io: CoroutineDispatcher = Dispatchers.Main
            override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Main
        } }
        // get() resolves the Main-only provider above, so the runner is built over it.
        factory { CoroutineRunner(get()) }

        // the splash's services: a signed-in active user, a config that loads, no update, a safe device
        single<GetUserStatusInteractor> { object : GetUserStatusInteractor {
            /**
             * Both members report an active user, the case in which the test expects the splash to
             * route to the map.
             */
            override fun isUserActive() = true
            override suspend fun getUserStatus() = UserStatus.ACTIVE
        } }
        // Delegation by stub() covers the interface's other members; only checkUpdateApp is fixed,
        // and it reports no update.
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

        // the side menu's services: the profile and the server's menu
        single<GetProfileInteractor> { object : GetProfileInteractor by stub() {
            override suspend fun fetchProfile() = profile
        } }
        // get returns the two-item menu that the drawer list must show.
        single<MenuStateObserver> { object : MenuStateObserver by stub() {
            override fun get() = menu
        } }
        single { stub<ru.belnolor.b2b.domain.interactor.B2bInteractor>() }
        single { stub<ru.belnolor.debt.domain.interactor.DebtsUnpaidObserver>() }
        single { stub<ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester>() }
        single { stub<ru.belnolor.wallet.domain.WalletBalanceProvider>() }
        single { stub<ru.belnolor.wallet.domain.WalletBalanceRefresher>() }
        single { stub<ru.belnolor.fos_api.stats.ChatStatsObserver>() }
        single { stub<ru.belnolor.components.decoration.DialogDecoratorProvider>() }
        // where the side menu's rows lead: not followed here
    }

    /**
     * Copy-on-write because the server's dispatcher adds paths from its own threads while the test
     * thread reads them.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        // Every request, whatever its path, is recorded and answered with 404.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request.path.orEmpty()
                return MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    @Before
    fun setUp() {
        // DeliApp started Koin with every module: the services behind the screens stand in over them
        loadKoinModules(startModule)
    }

    @After
    fun tearDown() {
        File("/tmp/appstart-requests.txt").writeText(requests.joinToString("\n"))
        // This is a process-wide field, so the default is put back for the tests that run after
        // this one.
        ru.belnolor.feature_toggle.FeatureToggleDependencies.provider = ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
        // DeliApp starts Koin when the application is created. Stopping it here lets the next
        // test's application start it again.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `the launcher opens the splash, which takes a signed-in user to the map with the side menu`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.a)

        // the splash first, with the side menu locked
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.b) is SplashFragment)
        // The start edge is LOCK_MODE_LOCKED_CLOSED, so the menu cannot be opened over the splash.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START))

        // the splash routes on: the main screen is started again, for the map
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The destination is read from the intent's start params; null params or another
        // destination fail here.
        assertEquals(MainDestination.Map, next.getStartParams<MainStartParams?>()?.destination)

        // newIntent hands the recorded intent to the running activity, and the second idle lets
        // the map and side menu load the profile and menu.
        controller.newIntent(next)
        shadowOf(Looper.getMainLooper()).idle()

        // the map (the cars screen), and the side menu beside it, now unlocked, listing the server's menu
        assertTrue(activity.supportFragmentManager.fragments.any { it is CarsFragment })
        val menuFragment = activity.supportFragmentManager.findFragmentById(R.id.c)
        assertTrue(menuFragment is DrawerFragment)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.START))
        val rows = menuFragment!!.requireView().findViewById<RecyclerView>(ru.belnolor.drawer.R.id.listView)
        assertEquals(2, rows.adapter?.itemCount)
        val head = menuFragment.requireView().findViewById<View>(ru.belnolor.drawer.R.id.thirdText) as android.widget.TextView
        // The header text must equal the name in the profile that fetchProfile returns.
        assertEquals("Anna", head.text.toString())
    }
}
