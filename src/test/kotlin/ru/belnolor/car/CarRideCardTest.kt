/*
 * Drives a CarRideViewModel under Robolectric through one ride, from the first look at the rent to
 * parking the car. The view model is built from real mappers and a real park interactor that talks
 * to CarServerFixture's MockWebServer; collaborators the scenario never feeds get interface
 * proxies that stay silent. Routing objects are captured in paths and ended rents in ended, so the
 * assertions read what the view model asked for. Every coroutine runs on the paused main looper,
 * so each step needs idle(), and the park answer needs idleUntil because OkHttp answers on its own
 * thread. Parking only reaches the server after the test publishes a Passed park restrictions
 * state.
 */
package ru.belnolor.car

import android.os.Looper
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.app.network.error_converter.CarParkResponseErrorConverter
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.dto.rent_stop_map.CarParkResponse
import ru.belnolor.car.data.interactor.CarParkInteractorImpl
import ru.belnolor.car.data.mapper.car.CarOpenRequestDtoMapper
import ru.belnolor.car.data.mapper.car.CarParkRequestDtoMapper
import ru.belnolor.car.data.repo.CarActionsRepoImpl
import ru.belnolor.car.data.repo.CarRideParamsRepo
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.CarRefuelObserver
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingPublisher
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedPublisher
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedObserver
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.manager.RentTitleManager
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.mapper.CarActionsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarPaymentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.rent_stop_map.old.mapper.RentStopMapParamDataMapper
import ru.belnolor.car.presentation.ride.CarRideViewModel
import ru.belnolor.car.presentation.ride.data.CarTariffStatusUiData
import ru.belnolor.car.presentation.ride.mapper.CarRideUiDataMapper
import ru.belnolor.car.presentation.ride.mapper.CarTariffUiDataMapper
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.DialogActionsMapper
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultObserver
import ru.belnolor.constructor.domain.interactor.ConstructorResultObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingObserver
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.entity.inner.RentTariff
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The card of a running ride: it shows the ride's header and tariff card, and its park button goes
 * through the park restrictions before the car is parked on the car server (MockWebServer).
 */
@RunWith(RobolectricTestRunner::class)
class CarRideCardTest {

    /**
     * The Robolectric application; every Android-backed collaborator below is built on it.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
    /**
     * The fixture starts its MockWebServer as soon as it is constructed, so each test instance
     * gets its own server, and tearDown stops it.
     */
    private val fixture = CarServerFixture(context)
    /**
     * A real restrictions interactor is handed to the view model as its restrictions observer; the
     * test publishes states into it to stand for a finished restrictions screen.
     */
    private val restrictions = RestrictionsStateInteractor()
    /**
     * Every routing object the view model gives the coordinator, in order. The test clears it
     * before the park click so that single() sees only what the click caused.
     */
    private val paths = mutableListOf<CarRidePath>()
    /**
     * Orders passed to endRent. Parking here must not end the rent, so the test expects this list
     * to stay empty.
     */
    private val ended = mutableListOf<RentEndOrder>()

    /**
     * The one rent every observer returns. It is a Ride state with one button whose action id is
     * "carPark", and a tariff with one stats group of two items and one additional info row. The
     * assertions read these values back from the card.
     */
    private val rent = Rent(
        id = "rent-7",
        car = null,
        state = RentState.Ride(
            header = RentHeader(title = "On the way", subTitle = "Kia Rio", timer = null, topData = null),
            carParams = null,
            blocks = emptyList(),
            buttons = listOf(
                ActionButtonUiBlock(id = "park", title = "Park", action = UiBlockAction.Ok(actionId = "carPark")),
            ),
            tariff = RentTariff(
                title = "Minutes",
                additionalTitle = "Details",
                style = RentTariff.Style.AQUAMARINE,
                details = SerializedField("{}", Any::class.java),
                currentStats = listOf(
                    RentTariff.CurrentStats("now", listOf(listOf(RentTariff.StatItem("12", "min"), RentTariff.StatItem("8", "km")))),
                ),
                additionalInfo = listOf(RentTariff.AdditionalInfo("Waiting", "5 per min")),
            ),
            stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("{}", Any::class.java), emptyList(), emptyList())),
            rideStatus = RentRideStatus.IN_RIDING,
        ),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    /**
     * All three dispatchers are Main, so every coroutine the view model starts lands on the
     * Robolectric main looper and only moves on when the test idles it.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    @After
    fun tearDown() = fixture.close()

    /**
     * Builds the view model. The header mapper is one instance shared by the view model and the
     * ride UI mapper. While the park interactor is built, CarParkResponseErrorConverter is
     * registered on the fixture for CarParkResponse, so a failed park answer goes through it.
     * Collaborators the scenario feeds are real objects or small anonymous ones; the rest are
     * quiet proxies.
     */
    private fun openCard(): CarRideViewModel {
        val headerMapper = CarHeaderUiDataMapper(resources, HtmlBuilder())
        val blockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper)
        return CarRideViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            carHeaderUiDataMapper = headerMapper,
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            carRentButtonsUiDataMapper = CarRentButtonsUiDataMapper(actionButtonMapper),
            carsMapActionsPublisher = object : CarsMapActionsPublisher {
                // Map actions are dropped; the test checks none of them.
                override fun publishAction(action: CarsMapAction) = Unit
            },
            carCardActionObserver = quiet(CarCardActionObserver::class.java),
            carInfoShowPublisher = quiet(CarInfoShowPublisher::class.java),
            resourceManager = resources,
            uiDataMapper = CarRideUiDataMapper(
                carHeaderUiDataMapper = headerMapper,
                carRentInfoUiDataMapper = CarRentInfoUiDataMapper(CarRentParametersUiDataMapper()),
                carRentModulesUiDataMapper = CarRentModulesUiDataMapper(CarActionsUiDataMapper(), blockMapper),
                carTariffUiDataMapper = CarTariffUiDataMapper(resources),
                resourceManager = resources,
                dialogActionsUiDataMapper = DialogActionsMapper(actionButtonMapper),
                carPaymentInfoUiDataMapper = CarPaymentInfoUiDataMapper(),
                carAddressUiDataMapper = CarAddressUiDataMapper(resources),
            ),
            errorMapper = PaymentsFixtures.errorUiMapper(context),
            rentObserver = object : RentObserver {
                // The flow already holds the rent, and every getter returns the same riding rent,
                // so the card sees it whichever way it reads the current rent.
                override val rentFlow = MutableStateFlow<Rent?>(rent)
                override suspend fun fetchCurrentRent() = rent
                override fun getCurrentRent() = rent
                override fun isRentActive() = true
                override fun getLastRent() = rent
            },
            coordinator = object : Coordinator<CarRidePath> {
                // Navigation is only recorded, so no screen opens and the test stands in for the
                // restrictions result itself.
                override fun navigate(routingObject: CarRidePath) {
                    paths += routingObject
                }
            },
            restrictionsStateObserver = restrictions,
            carParkInteractor = CarParkInteractorImpl(
                bluetoothHelper = fixture.bluetoothHelper,
                carActionsRepo = CarActionsRepoImpl(
                    carApi = fixture.api,
                    rentPublisher = fixture.rentPublisher,
                    rentErrorHandler = fixture.rentErrorHandler,
                    carParkRequestMapper = CarParkRequestDtoMapper(),
                    carOpenRequestMapper = CarOpenRequestDtoMapper(),
                ),
                bleInteractionManager = fixture.bleInteractionManager,
                bleFlowInfoStateHolder = BleFlowInfoStateHolder(),
            ).also { fixture.convertErrorsOf(CarParkResponse::class.java, CarParkResponseErrorConverter()) },
            carRefuelObserver = quiet(CarRefuelObserver::class.java),
            carCloseNotificator = quiet(CarCloseNotificator::class.java),
            carConditionPhotoObserver = quiet(CarConditionPhotoObserver::class.java),
            cameraUploader = quiet(CameraUploader::class.java),
            rentEndInteractor = object : RentEndInteractor {
                // Ending a rent only records the order.
                override suspend fun endRent(order: RentEndOrder, reason: RentEndReason) {
                    ended += order
                }
            },
            rentInteractor = quiet(RentInteractor::class.java),
            cameraResultObserver = quiet(CameraResultObserver::class.java),
            carRideParamsRepo = CarRideParamsRepo(context.getSharedPreferences("ride-test", 0)),
            analyticsSender = quiet(CarAnalyticsSender::class.java),
            constructorResultObserver = quiet(ConstructorResultObserver::class.java),
            prolongResultObserver = quiet(ProlongResultObserver::class.java),
            rentPublisher = fixture.rentPublisher,
            dispatchersProvider = dispatchers,
            rentStopActionObserver = quiet(RentStopActionObserver::class.java),
            rentStopFlowDataPublisher = quiet(RentStopFlowDataPublisher::class.java),
            rentStopFlowDataObserver = quiet(RentStopFlowDataObserver::class.java),
            commonActionProcessor = CommonActionProcessor(
                allocateWithoutConstructor(LegacyUiActionHandler::class.java),
                allocateWithoutConstructor(ControlUiActionHandler::class.java),
                resources,
                quiet(CommonAnalyticsSender::class.java),
            ),
            debtsUnpaidPayResultObserver = quiet(DebtsUnpaidPayResultObserver::class.java),
            rentStopMapParamDataMapper = RentStopMapParamDataMapper(Gson()),
            rentActionProcessingPublisher = quiet(RentActionProcessingPublisher::class.java),
            rentStopMapFinishedObserver = quiet(RentStopMapFinishedObserver::class.java),
            detailsActionObserver = quiet(DetailsActionObserver::class.java),
            rentPauseMapFinishedPublisher = quiet(RentPauseMapFinishedPublisher::class.java),
            offlineModeManager = quiet(OfflineModeManager::class.java),
            offlineModeFeatureRouter = quiet(OfflineModeFeatureRouter::class.java),
            offlineModeBlockingObserver = quiet(OfflineModeBlockingObserver::class.java),
            bleFlowInfoStateHolder = BleFlowInfoStateHolder(),
            rentTitleManager = RentTitleManager(resources),
        )
    }

    /** An interface whose flows never emit (a state flow holds null) and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when {
                // The checks run from most to least specific because StateFlow is a SharedFlow and
                // both are Flows. If Flow came first, a getter typed StateFlow would get an
                // emptyFlow, and the caller's cast would fail.
                StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
                // A shared flow with no replay that nobody emits into, so its collectors just
                // suspend.
                SharedFlow::class.java.isAssignableFrom(method.returnType) -> MutableSharedFlow<Any>()
                // A plain flow completes at once without a value.
                Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any>()
                else -> null
            }
        } as T

    /**
     * Creates an instance without running any constructor or initializer, so every field holds its
     * default value (null, zero or false). It is used for the two handlers CommonActionProcessor
     * takes, so that their own dependencies need not be built.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // Reads the singleton stored in the static theUnsafe field, which must first be made
        // accessible through reflection.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance is looked up and invoked by reflection, so the test never refers to the
        // Unsafe type at compile time.
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Runs every task queued on the paused main looper, which, given the dispatchers above, is all
     * the view model's coroutine work that is ready.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The park call goes out on OkHttp's thread: the main looper is run until its answer is in. */
    private fun idleUntil(done: () -> Boolean) {
        // Polls at most 100 times with a 50 ms sleep, about five seconds in all. If done never
        // turns true it simply returns and leaves the next assertion to fail.
        repeat(100) {
            idle()
            if (done()) return
            // The sleep gives OkHttp's thread time to deliver the response and post the resumed
            // coroutine back to the main looper.
            Thread.sleep(50)
        }
    }

    @Test
    fun `the ride card shows the ride and its park button parks the car on the car server`() {
        // MockWebServer serves queued responses in order; this is the only one, so the park
        // request receives it.
        fixture.server.enqueue(MockResponse().setBody("""{"success": true}"""))
        val viewModel = openCard()
        val commands = mutableListOf<CarRentViewCommand>()
        // Observing forever keeps the LiveData active, so commands are delivered into the list
        // without a lifecycle owner.
        viewModel.commandEvent.observeForever { commands += it }
        // An empty observer, needed only to keep viewStateLiveData active so that its value is
        // filled in.
        viewModel.viewStateLiveData.observeForever { }
        // onInit comes before refreshRent; nothing runs until idle() drains the looper.
        viewModel.onInit()
        viewModel.refreshRent()
        idle()

        // The state exists only after the idle above; the !! makes a missing state fail the test
        // right here.
        val state = viewModel.viewStateLiveData.value!!
        // single() also checks that the card holds exactly one header item.
        val header = state.uiItems.filterIsInstance<CarHeaderUiData>().single()
        assertEquals("On the way", header.toolbar.title.value.toString())
        // The tariff card is one item that carries its own list of rows.
        val tariff = state.uiItems.filterIsInstance<CarTariffStatusUiData>().single()
        val rows = tariff.uiItems.filterIsInstance<OldListItemUiData>()
        // The first row comes from the tariff's title.
        assertEquals("Minutes", rows.first().baseData.title.textComponent!!.value)
        // The stat units of a group stand on one row: name, value, three spaces, the next unit.
        assertEquals("12 min   8 km", rows[1].baseData.title.textComponent!!.value)
        // The last row comes from the only additional info entry's title.
        assertEquals("Waiting", rows.last().baseData.title.textComponent!!.value)
        // A riding rent expands the card; the first look at a rent asks its restrictions once.
        assertTrue(commands.any { it is CarRentViewCommand.ExpandCard })
        // single() also shows that init routed nowhere else.
        assertEquals(RestrictionsFlow.Load(RestrictionsType.Rent), (paths.single() as CarRidePath.Restrictions).payload.flow)
        // One button UI item for the rent's one button.
        assertEquals(1, state.buttons.uiData.size)

        // The park button asks the park restrictions first; nothing is parked yet.
        paths.clear()
        // The click carries the same id and action as the rent's park button.
        viewModel.onItemClick(ClickData("park", UiBlockAction.Ok(actionId = "carPark")))
        // The click only asks for the park restrictions; parking waits for their result.
        assertEquals(RestrictionsFlow.Load(RestrictionsType.Park), (paths.single() as CarRidePath.Restrictions).payload.flow)
        // A request count of zero shows the click alone sent nothing to the server.
        assertEquals(0, fixture.server.requestCount)

        // Passed: the car is parked on the car server, and the card waits, then collapses.
        restrictions.publishState(RestrictionsState(RestrictionsFlow.Load(RestrictionsType.Park), RestrictionsStatus.Passed))
        // Idling lets the view model collect the Passed state and start the park call.
        idle()
        // Right after the call starts, while the HTTP answer is still pending, the card shows
        // WAIT_PARKING.
        assertEquals(CarRentDataState.WAIT_PARKING, viewModel.viewPayload.value.dataState)
        // takeRequest blocks until the request reaches the mock server.
        val park = fixture.server.takeRequest()
        assertEquals("POST /api/v3/car-park", "${park.method} ${park.path}")
        // isNull is true when the key is missing as well as when it holds JSON null, so either
        // passes.
        assertTrue(JSONObject(park.body.readUtf8()).isNull("coordinates"))
        // The response is handled off the main thread, so the state turns DONE only after polling.
        idleUntil { viewModel.viewPayload.value.dataState == CarRentDataState.DONE }
        assertEquals(CarRentDataState.DONE, viewModel.viewPayload.value.dataState)
        // The success path awaited exactly one rent publish through the fixture's publisher.
        assertEquals(1, fixture.publishesAwaited)
        // After parking, the card sent a collapse command.
        assertTrue(commands.any { it is CarRentViewCommand.CollapseCard })
        assertTrue(ended.isEmpty())
    }
}
