/*
 * Assembles WalletCurrencyViewModel by hand over a real Retrofit API, real DTO and UI mappers, and
 * a MockWebServer whose dispatcher answers by request path, then checks the header state it
 * publishes. The provided dispatchers send main work to Dispatchers.Main and the rest to
 * Dispatchers.IO, so the helpers repeatedly idle the Robolectric main looper and sleep until the
 * state settles. detailsAnswers has to be filled before onInit starts the load. The same file also
 * checks the currency router's Up handling with a sheet open, and WalletBonusViewModel's undo and
 * retry of a failed bonus switch over fake repositories.
 */
package ru.belnolor.wallet

import ru.belnolor.payments.PaymentsFixtures
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.emptyFlow
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.common.domain.entity.sdui.common.ControlData
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.domain.entity.WalletScreenData
import ru.belnolor.wallet.domain.repo.BonusStateRepository
import ru.belnolor.wallet.domain.repo.WalletBonusRepository
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.presentation.bonus.WalletBonusViewModel
import ru.belnolor.wallet.presentation.bonus.mapper.WalletBonusUiDataMapper
import ru.belnolor.wallet.presentation.common.WalletCommonViewCommand
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.WalletTypesAdapterProvider
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper
import ru.belnolor.wallet.data.mapper.WalletDtoMapper
import ru.belnolor.wallet.data.repo.WalletBalanceRepo
import ru.belnolor.wallet.data.repo.WalletCurrencyRepository
import ru.belnolor.wallet.domain.PromisedPaymentStateHolder
import ru.belnolor.wallet.domain.WalletBalanceInteractor
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.navigation.currency.WalletCurrencyRouterImpl
import ru.belnolor.wallet.presentation.common.WalletCommonViewState
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.presentation.currency.WalletCurrencyViewModel
import ru.belnolor.wallet.presentation.currency.mapper.WalletCurrencyUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

/**
 * The money wallet screen: its view model reads the balance and the screen's details from a
 * wallet service on this machine and draws the header from both.
 */
@RunWith(RobolectricTestRunner::class)
class WalletCurrencyScreenServerTest {

    /**
     * Robolectric's application instance; it backs the resource manager used by the mappers and by
     * the expected error text.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val gson = Gson()

    /** Answers for the details call, taken in order; the last one repeats. */
    private val detailsAnswers = ArrayDeque<MockResponse>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Routes by path rather than by a queue, because the balance and details requests are
            // not made in a fixed order; the balance list always holds one currency wallet of 50 ₽
            // and any other path gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v1/wallets" -> MockResponse().setBody("""{"wallets":[{"type":"currency","amount":"50 ₽"}]}""")
                "/api/v1/wallets/currency" ->
                    if (detailsAnswers.size > 1) detailsAnswers.removeFirst() else detailsAnswers.first()
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    /**
     * One API instance serves both the balance repository and WalletCurrencyRepository, so both
     * calls land on the same server.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapterFactory(WalletTypesAdapterProvider.createWalletTypeFactory()).create()
            )
        )
        .build()
        .create(WalletBalanceApi::class.java)

    private val jsonReader = PaymentsFixtures.jsonReader(gson)

    /**
     * Built on first use from a chain of component mappers; the same action, button, badge and
     * list-item mapper instances are handed both to ModuleDtoMapper and to WalletDtoMapper.
     */
    private val walletDtoMapper: WalletDtoMapper by lazy {
        val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        // Round-trips each value through Gson JSON and always records Any as its class, so
        // deserialize gives Gson's untyped form, such as maps for objects and doubles for numbers.
        val fieldSerializer = object : FieldSerializer {
            override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
            override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
        }
        val colorsMapper = ControlColorsDtoMapper()
        val badgeMapper = BadgeDtoMapper(gson, Json)
        val listItemMapper = ListItemDtoMapper(
            actionMapper, resources, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
        )
        val buttonMapper = ButtonDtoMapper(actionMapper)
        WalletDtoMapper(
            ModuleDtoMapper(
                actionMapper, buttonMapper, SizeDtoMapper(), resources, BackgroundDtoMapper(), badgeMapper,
                listItemMapper, InfoTopicDtoMapper(), gson,
            ),
            buttonMapper,
            actionMapper,
            badgeMapper,
            listItemMapper,
        )
    }

    private val uiDataMapper: WalletCurrencyUiDataMapper by lazy {
        val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
        WalletCurrencyUiDataMapper(
            resourceManager = resources,
            commonUiBlockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper),
            actionButtonUiBlockMapper = actionButtonMapper,
            badgeUiMapper = BadgeUiMapper(),
        )
    }

    /**
     * Main work goes to Dispatchers.Main whatever isImmediate asks, and default and io both go to
     * Dispatchers.IO; under Robolectric, work posted to Main runs when the test idles the main
     * looper.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    /**
     * Each call makes a new WalletBalanceInteractor and passes that one object as both provider
     * and refresher, so a refresh fills the same store the screen reads.
     */
    private fun viewModel(): WalletCurrencyViewModel {
        val balance = WalletBalanceInteractor(WalletBalanceRepo(api, WalletBalanceDtoMapper()))
        return WalletCurrencyViewModel(
            walletRepository = WalletCurrencyRepository(api, walletDtoMapper),
            coordinator = CoordinatorImpl<WalletCurrencyPath>(),
            promisedPaymentStateObserver = PromisedPaymentStateHolder(),
            coroutineRunner = CoroutineRunner(dispatchers),
            dispatchersProvider = dispatchers,
            walletCurrencyUiDataMapper = uiDataMapper,
            // Loading the screen dispatches no action; the processor and its handlers (deeplinks,
            // web views, stories ...) take no part here.
            commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            activityManager = ActivityManager(context),
            currencyHistoryRouter = object : WalletCurrencyHistoryRouter {
                override fun openCurrencyHistory(context: android.content.Context) = Unit
            },
            walletBalanceProvider = balance,
            walletBalanceRefresher = balance,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // Reads the static theUnsafe field reflectively and calls allocateInstance, which creates
        // an object of the given class without running any constructor or initialiser, so every
        // field holds its default value.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** Runs the main looper until the header leaves its loading state. */
    private fun WalletCurrencyViewModel.awaitLoaded(): WalletCommonViewState {
        // Up to 200 rounds with 25 ms sleeps, about 5 seconds, since requests finish on other
        // threads and only their posted results run when the looper is idled.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Assumes the view state already holds a value after onInit; a null here throws
            // instead of counting as still loading.
            val state = viewStateLiveData.value!!
            if (state.walletHeaderUiData !is WalletHeaderUiData.Loading) return state
            Thread.sleep(25)
        }
        throw AssertionError("the wallet screen never finished loading")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the money wallet shows its balance under the header the server sends`() {
        // The only details answer, so every details call returns this header.
        detailsAnswers += MockResponse().setBody("""{"header":{"title":"My money","subtitle":"Pay for rides"}}""")
        val viewModel = viewModel()

        viewModel.onInit()
        val state = viewModel.awaitLoaded()

        val header = state.walletHeaderUiData as WalletHeaderUiData.Content
        assertEquals("My money", header.title.value)
        assertEquals("50 ₽", header.balance.title.value)
        assertEquals("Pay for rides", header.subTitle?.value)
        assertFalse(state.isScrollContentDisabled)
        // Takes every recorded request; a set ignores their order and any repeated call, and so
        // checks only that both paths were asked.
        val paths = List(server.requestCount) { server.takeRequest().path }.toSet()
        assertEquals(setOf("/api/v1/wallets", "/api/v1/wallets/currency"), paths)
    }

    @Test
    fun `a failed details load shows the error header, and its main button loads the details again`() {
        // The first details call fails with 500; the 200 below then serves that call's retry and
        // any later ones.
        detailsAnswers += MockResponse().setResponseCode(500).setBody("{}")
        detailsAnswers += MockResponse().setBody("""{"header":{"title":"My money"}}""")
        val viewModel = viewModel()

        viewModel.onInit()
        val failed = viewModel.awaitLoaded()

        val error = failed.walletHeaderUiData as WalletHeaderUiData.Error
        assertEquals("Wallet", error.title.value)
        assertEquals(resources.getString(R.string.wallet_currency__mapper__error_subtitle), error.description.value)
        assertTrue(failed.isScrollContentDisabled)

        // The retry makes a new details request, which the dispatcher now answers with the
        // remaining 200 body.
        viewModel.retryFailedLoads()
        val loaded = viewModel.awaitLoaded()

        assertEquals("My money", (loaded.walletHeaderUiData as WalletHeaderUiData.Content).title.value)
        assertFalse(loaded.isScrollContentDisabled)
    }

    /**
     * A public nested class with a no-argument constructor, as FragmentManager needs to create
     * fragments; the thin divider layout gives the sheet something to inflate.
     */
    class Sheet : SingleSheetFragment(ru.belnolor.components.R.layout.view_thin_divider)

    @Test
    fun `up with a sheet open over the wallet closes only the sheet`() {
        /**
         * setup() takes the activity through create, start and resume, so fragments can be added
         * to its content view.
         */
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = Sheet()
        /**
         * A plain fragment sits under the sheet in the same container; commitNow applies both adds
         * before the router runs.
         */
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, Fragment())
            .add(android.R.id.content, sheet)
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        /**
         * Up is expected to remove only the top sheet: the activity keeps running and the sheet
         * leaves the fragment manager.
         */
        WalletCurrencyRouterImpl(activity).accept(WalletCurrencyPath.Up)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertFalse(activity.supportFragmentManager.fragments.contains(sheet))
    }

    /** A failed bonus switch is undone; its retry shows the value again and, once saved, keeps it. */
    @Test
    fun `a retried bonus switch shows the value the server saved`() {
        // Every value passed to updateBonusUsageEnabled, in call order.
        val sent = mutableListOf<Boolean>()
        // The bonus switch that fetchBonusStatus returns: off and enabled, with the BONUSES switch
        // action that a click carries as payload.
        val switchItem = SduiListItemUiBlock(
            leftIcon = null,
            leftConfigurationData = null,
            rightConfigurationData = ListItemRightConfigurationData.Toggle(
                ToggleType.Switch, ControlData.Toggle(isSelected = false, isEnabled = true),
            ),
            controlUiBlockAction = ControlUiBlockAction.Toggle(ToggleType.Switch, SwitchActionId.BONUSES, isToggled = false),
        )
        // Reports bonus usage off, emits no balance updates and refreshes nothing, so only the
        // switch item and the save results decide the shown value.
        val balance = object : WalletBalanceProvider, WalletBalanceRefresher {
            override fun getBalance(walletType: WalletType) = WalletBalance.Bonus("120", isBonusUsageEnabled = false)
            override fun observeBalance(walletType: WalletType) = emptyFlow<WalletBalance?>()
            override suspend fun refreshBalance() = Unit
        }
        val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
        val viewModel = WalletBonusViewModel(
            walletBonusRepository = object : WalletBonusRepository {
                // Throws if the bonus view model ever asks for the full screen data here, failing
                // the test.
                override suspend fun fetchWalletBonus(): WalletScreenData = error("not used")
                override suspend fun fetchBonusStatus() = WalletDetailsData(null, null, null, null, listOf(switchItem))
            },
            coordinator = CoordinatorImpl<WalletBonusPath>(),
            resourceManager = resources,
            bonusStateRepository = object : BonusStateRepository {
                override suspend fun updateBonusUsageEnabled(isBonusUsageEnabled: Boolean) {
                    sent += isBonusUsageEnabled
                    // Only the first save fails, so the first click's save errors and the retry's
                    // save succeeds.
                    if (sent.size == 1) error("the wallet service is down")
                }
            },
            dispatchersProvider = dispatchers,
            errorMapper = PaymentsFixtures.errorUiMapper(context),
            walletBonusUiDataMapper = WalletBonusUiDataMapper(
                resources, ComponentStateUiMapper(), PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper),
                actionButtonMapper, BadgeUiMapper(),
            ),
            coroutineRunner = CoroutineRunner(dispatchers),
            commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
            activityManager = ActivityManager(context),
            currencyHistoryRouter = object : WalletCurrencyHistoryRouter {
                override fun openCurrencyHistory(context: android.content.Context) = Unit
            },
            walletBalanceProvider = balance,
            walletBalanceRefresher = balance,
        )
        val errors = mutableListOf<WalletCommonViewCommand.ShowError>()
        // Collects view commands on the main thread for the whole test and keeps only ShowError
        // ones; cancelled at the end so it does not outlive the test.
        val collector = CoroutineScope(Dispatchers.Main).launch {
            viewModel.viewCommands.collect { if (it is WalletCommonViewCommand.ShowError) errors += it }
        }
        // Returns isChecked of the first switch found in any list-item group of the current state,
        // or null while no switch is drawn.
        fun shownSwitch() = viewModel.viewStateLiveData.value!!.uiItems.filterIsInstance<ListItemGroupUiData>()
            .flatMap { it.items }
            .firstNotNullOfOrNull { (it.rightConfiguration as? ListItemUiData.RightConfiguration.Switch)?.data?.isChecked }
        // Same polling as awaitLoaded, but on timeout it just returns, leaving the following
        // assertion to fail.
        fun await(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(25)
            }
        }

        viewModel.onInit()
        await { shownSwitch() != null }
        // Toggles the switch on: the save throws, the view model sends a ShowError and the switch
        // is shown off again.
        viewModel.onItemClick(ClickData(payload = switchItem.controlUiBlockAction))
        await { errors.isNotEmpty() }
        assertEquals(false, shownSwitch())

        // Pressing the error's button with the retry action id sends the toggled value again, so
        // sent ends up as [true, true].
        errors.single().onActionOkClick(UiBlockAction.Ok(actionId = "retry"))
        await { sent.size == 2 }
        // One more idle after the save so the state update posted for it is applied before the
        // switch is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true, true), sent)
        assertEquals(true, shownSwitch())
        collector.cancel()
    }
}
