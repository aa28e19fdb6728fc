/*
 * Tests OfflineModeViewModel, the offline screen's view model, built from real UI mappers, a real
 * BleInteractionManager and action interactor, and stubs for the manager, pack interactor,
 * profile, router and analytics. Mutable fields steer the stubs: network, online and packStored
 * feed the manager, the blocking holder records what the screen publishes, and calls logs router
 * and analytics traffic. open() attaches an observer that collects every command, then calls
 * onInit and drains the main looper. Because Immediate makes every dispatcher Unconfined,
 * coroutines run inline, and only work posted to the main looper needs idling. Each test clicks
 * items of the single root dialog by their ids and checks the commands, calls and blocking state
 * that result.
 */
package ru.belnolor.offline_mode

import android.Manifest
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.app_config.data.interactor.AppValuesStorageImpl
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.components.R as ComponentsR
import ru.belnolor.components.data.ui.action_button.GridActionButtonsUiData
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.dialog_factory.EndRentDialogFactory
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.data.repository.OfflineModeRentInfoRepository
import ru.belnolor.offline_mode.domain.OfflineModeAnalyticSender
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.BlePack
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.BlePackInteractor
import ru.belnolor.offline_mode.domain.interactor.OfflineBleActionInteractor
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingStateHolder
import ru.belnolor.offline_mode.navigation.OfflineModeRouter
import ru.belnolor.offline_mode.presentation.OfflineModeViewCommand
import ru.belnolor.offline_mode.presentation.OfflineModeViewModel
import ru.belnolor.offline_mode.presentation.mapper.OfflineModeUiMapper
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The offline screen (OfflineModeBleActivity's view model): with the network gone it offers the
 * rent's car and its door buttons, driven over Bluetooth, or the no-connection dialog.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineModeScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(app)
    /**
     * Starts Offline; the second test pushes Online to drive the screen's exit.
     */
    private val network = MutableStateFlow<NetworkStatus>(NetworkStatus.Offline)
    /**
     * What isCurrentlyOnline returns; it is set together with network so the two sources agree.
     */
    private var online = false
    /**
     * What hasBlePack returns; true gives the door-button dialog, false gives the no-connection
     * dialog.
     */
    private var packStored = true
    private val blocking = OfflineModeBlockingStateHolder()
    /**
     * Router and analytics stubs append here, so an unexpected call changes the exact list the
     * first test asserts.
     */
    private val calls = mutableListOf<String>()
    private val commands = mutableListOf<OfflineModeViewCommand>()
    private val observer = Observer<OfflineModeViewCommand> { commands += it }

    private val manager = object : OfflineModeManager {
        override fun enable() = Unit
        override fun disable() = Unit
        // Ignores isForce and reports whatever network holds at the moment of the call.
        override suspend fun getCurrentNetworkStatus(isForce: Boolean) = network.value
        override fun observeNetworkStatus() = network
        override fun startHeartbeat() = Unit
        override suspend fun isCurrentlyOnline() = online
        override suspend fun hasBlePack() = packStored
    }

    /**
     * Lists Open before Close, although the screen orders the buttons the other way, as the first
     * test asserts.
     */
    private val pack = LocalBlePack(
        id = 1,
        rentId = "rent-1",
        tokens = mapOf("aa" to LocalBlePack.TokenState.Available),
        buttons = listOf(
            LocalBlePack.Button("CarOpen", "Open", listOf(LocalBlePack.Command("open", listOf("01"), 0))),
            LocalBlePack.Button("CarClose", "Close", listOf(LocalBlePack.Command("close", listOf("02"), 0))),
        ),
    )

    /**
     * Always hands back the pack above; reserving yields null and sending reports success.
     */
    private val packs = object : BlePackInteractor {
        override suspend fun saveBlePack(localBlePack: LocalBlePack) = Unit
        override suspend fun loadLocalBlePack() = pack
        override suspend fun clearLocalBlePack() = Unit
        override suspend fun invalidateAllTokens() = Unit
        override suspend fun loadBlePack(): BlePack? = null
        override suspend fun sendBlePack() = true
    }

    /**
     * A real manager on Robolectric with the app fixed in the foreground; no permission is granted
     * in this class, so door commands stop at a permission request.
     */
    private val bluetooth = BleInteractionManager(
        context = app,
        bluetoothHelper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app))),
        errorFactory = BleLocalErrorFactory(resources),
        appStateManager = object : AppStateManager {
            override val currentState: AppState = AppState.Foreground
            override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
        },
        dispatchersProvider = Immediate,
    )

    private val profile = object : GetProfileInteractor {
        // error throws IllegalStateException, so any call the screen should not make fails the
        // test.
        override suspend fun fetchProfile() = error("not used")
        override fun isDenied() = false
        override fun observeProfile() = error("not used")
        override suspend fun getActualProfile(init: Boolean?) = error("not used")
        override fun getUserName() = "500"
        // Only the name matters here: "Anna" is the first row of the dialog.
        override fun getUserData() = UserData(
            userId = "7", username = "", email = UserData.Email("", false), name = "Anna", ratingText = "",
            status = ProfileStatus.ACTIVE, reasonText = "",
            settings = UserSettings("500", false, false, false, "", false, emptyList<Any>(), false, 0),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
            b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
            companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
            isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = true, additional = "",
        )
        override fun getCachedUserData() = null
        override fun getProfile() = null
    }

    /**
     * This phone number is what "Contact us" passes to callSupport.
     */
    private val appValues = AppValuesStorageImpl(
        app.getSharedPreferences("offline_app_values", Context.MODE_PRIVATE),
        DefaultAppValues(resources),
    ).apply { supportPhone = "+70000000001" }

    private val rentInfo = OfflineModeRentInfoRepository(
        app.getSharedPreferences("offline_rent", Context.MODE_PRIVATE).apply {
            // Committed synchronously before the repository exists, so "Kia Rio" is already stored
            // when the screen reads the car.
            edit().putString("RENT_CAR_MODEL", "Kia Rio").putString("RENT_CAR_NUMBER", "A001AA").commit()
        },
        profile,
    )

    private val viewModel = OfflineModeViewModel(
        manager = manager,
        blockingPublisher = blocking,
        bleActionInteractor = OfflineBleActionInteractor(packs, bluetooth),
        router = object : OfflineModeRouter {
            override fun openFaq(articleId: String) {
                calls += "faq $articleId"
            }

            override fun callSupport(supportPhone: String) {
                calls += "call $supportPhone"
            }
        },
        appValuesStorage = appValues,
        uiMapper = OfflineModeUiMapper(
            InternetErrorDialogFactory(resources, ActionButtonStyleProvider(app), profile),
            resources,
        ),
        dispatchers = Immediate,
        rentInfoRepository = rentInfo,
        analyticSender = OfflineModeAnalyticSender(object : CommonAnalyticsSender {
            override fun sendEvents(events: List<AnalyticsEvent>) = Unit
            // Logs "analytics" into calls; the first test's exact list therefore shows that
            // opening and contacting support sent no analytics data.
            override fun sendAnalyticsData(data: AnalyticsData) {
                calls += "analytics"
            }
        }),
        endRentDialogFactory = EndRentDialogFactory(resources),
    )

    /**
     * An observeForever observer stays attached until it is removed explicitly.
     */
    @After
    fun tearDown() = viewModel.commands.removeObserver(observer)

    private fun open() {
        // Attached before onInit so every command the screen emits is collected, not just the
        // latest one.
        viewModel.commands.observeForever(observer)
        viewModel.onInit()
        // Runs whatever the view model posted to the main thread during init.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() fails the test if no root dialog or more than one was shown.
     */
    private fun rootDialog() = commands.filterIsInstance<OfflineModeViewCommand.ShowRootDialog>().single()

    @Test
    fun `with a stored pack the rent's car and its door buttons are offered, and contact us dials the support phone`() {
        open()

        val items = rootDialog().data.items
        val buttons = items.filterIsInstance<GridActionButtonsUiData>().single().uiItems
            .map { (it as ActionButtonWidgetUiData).id }
        // Ids come from the button types, with Close ahead of Open whatever the pack's order.
        assertEquals(listOf("bleCloseCar", "bleOpenCar"), buttons)
        val rows = items.filterIsInstance<ListItemGroupUiData>().single().items
        // Rows: the profile name, the stored car model, then two fixed actions.
        assertEquals(listOf("Anna", "Kia Rio", "End the rent", "Contact us"), rows.map { it.leftConfiguration.title })
        // With a pack on screen the holder publishes Blocked.
        assertEquals(OfflineModeBlockingState.Blocked, blocking.get())

        // "call_us" is the click id of the Contact us row, and it routes to callSupport with the
        // stored phone.
        rootDialog().clickAction!!.invoke(ClickData("call_us"))
        assertEquals(listOf("call +70000000001"), calls)
    }

    @Test
    fun `without a pack the no-connection dialog shows, and once online the screen unblocks and closes`() {
        packStored = false
        open()

        // The title is compared with the no-internet string resource, so the check holds whatever
        // text the resource holds.
        assertEquals(
            app.getString(ComponentsR.string.internet_error_no_internet_title),
            rootDialog().data.toolbar.title.value.toString(),
        )

        online = true
        // Pushing Online through the flow is what makes the screen react; the looper is drained so
        // its handling completes.
        network.value = NetworkStatus.Online
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(commands.last() is OfflineModeViewCommand.Exit)
        // Leaving sets the holder to Await, which clears the Blocked state the first test saw.
        assertEquals(OfflineModeBlockingState.Await, blocking.get())
    }

    @Test
    fun `a door command without the Bluetooth permission asks for it, and only a granted answer repeats it`() {
        open()

        // A door click without BLUETOOTH_CONNECT ends in a RequestPermissions command rather than
        // a Bluetooth call.
        rootDialog().clickAction!!.invoke(ClickData("bleOpenCar"))
        shadowOf(Looper.getMainLooper()).idle()
        val request = commands.last() as OfflineModeViewCommand.RequestPermissions
        assertTrue(request.permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT))

        // Snapshot of the count, so the next two answers can be judged by whether anything new was
        // emitted.
        val asked = commands.size
        viewModel.onPermissionsResult(
            listOf(PermissionData(Manifest.permission.BLUETOOTH_CONNECT, PermissionStatus.Denied))
        )
        shadowOf(Looper.getMainLooper()).idle()
        // A denied answer emits nothing, so the count stays the same.
        assertEquals(asked, commands.size)

        viewModel.onPermissionsResult(
            listOf(PermissionData(Manifest.permission.BLUETOOTH_CONNECT, PermissionStatus.Allowed))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(commands.size > asked)
        // A granted answer repeats the door command; since the test never grants the permission to
        // the app, the repeat again ends in a request.
        assertTrue(commands.last() is OfflineModeViewCommand.RequestPermissions)
    }

    /**
     * Every dispatcher is Unconfined, so launched coroutines start on the calling thread and run
     * until their first real suspension.
     */
    private object Immediate : DispatchersProvider {
        override val default = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean) = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
    }
}
