/*
 * Opens CarInfoViewModel over a CarInfoRepo that talks to a local HTTP server, and checks the
 * requests it sends and the state and navigation that follow. Each test queues the server's
 * answers in order: car info first, then tariffs, and a failing answer first when retry is tested.
 * openSheet assembles real mappers, records navigation, analytics calls and map focus into lists,
 * and gives every other collaborator a quiet proxy. Work runs on the main looper, and the network
 * answers come back at times of their own, so tests poll with idleUntil instead of idling once.
 */
package ru.belnolor.car

import android.os.Looper
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.info.CarInfoResponseMapper
import ru.belnolor.car.data.mapper.info.CarInfoTariffsMapper
import ru.belnolor.car.data.mapper.info.CarInfoZoomMapper
import ru.belnolor.car.data.mapper.info.CarTariffsResponseMapper
import ru.belnolor.car.data.mapper.info.CarTipsDtoMapper
import ru.belnolor.car.data.repo.CarInfoRepo
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.info.CarInfoViewCommand
import ru.belnolor.car.presentation.info.CarInfoViewModel
import ru.belnolor.car.presentation.info.data.CarFeaturesUiData
import ru.belnolor.car.presentation.info.mapper.CarInfoInsuranceNavigationMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsFullUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsPreviewUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoOptionsUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTariffsExpandMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTariffsPreviewMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoTipsUiDataMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoUiDataMapper
import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.car.ui.info.data.TariffPreviewItemUiData
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapperImpl
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.map_new.presentation.mapper.ZoomLevelMapper
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The car card sheet opened from the map: it loads the car's info and then its tariffs from the
 * car service, and a tariff tapped in the preview opens the booking of that car.
 */
@RunWith(RobolectricTestRunner::class)
class CarInfoSheetTest {

    /**
     * The Robolectric application that the resources, mappers and style provider are built over.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Provides the server the answers are queued on and the api the repo uses; it is closed after
     * each test.
     */
    private val fixture = CarServerFixture(context)
    private val gson = Gson()
    /**
     * One action mapper is shared by the features, tips and module mappers.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val moduleMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper)
    /**
     * Every CarInfoPath navigated to, in call order.
     */
    private val paths = mutableListOf<CarInfoPath>()
    /**
     * Calls on CarFocusPublisher, each written as name(first argument); for example highlightCar
     * with car-7 becomes highlightCar(car-7), and a null argument becomes highlightCar(null).
     */
    private val focus = mutableListOf<String>()
    /**
     * Each analytics call, written as the method name followed by its argument list; a call with
     * the arguments map and car-7 becomes sendX[map, car-7], and a call without arguments gets []
     * because null args is replaced with an empty array.
     */
    private val analytics = mutableListOf<String>()

    /**
     * Default, main and io all resolve to Dispatchers.Main, so the view model's coroutines run
     * only when the main looper is idled.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    /**
     * Builds the sheet for car car-7 at zoom 15 with a collapsed card; source becomes the CarInfo
     * booking source, and the tests expect zoom in the info request only for map.
     */
    private fun openSheet(source: String = "map"): CarInfoViewModel {
        // Built for each sheet over the fixture's api, with the same mappers as the repo tests
        // except that the address mapper is a quiet proxy here.
        val repo = CarInfoRepo(
            api = fixture.api,
            infoResponseMapper = CarInfoResponseMapper(
                featuresMapper = CarFeaturesDtoMapperImpl(actionMapper),
                carMapper = CarDtoMapper(NoModels, LocationDtoMapper(CoordinatesDtoMapper()), CarInfoHeaderDtoMapperImpl()),
                tipsMapper = CarTipsDtoMapper(BackgroundDtoMapper(), actionMapper),
            ),
            tariffsResponseMapper = CarTariffsResponseMapper(
                CarInfoTariffsMapper(
                    addressMapper = quiet(AddressDtoMapper::class.java),
                    moduleMapper = moduleMapper,
                    badgeMapper = BadgeDtoMapper(gson, Json),
                    jsonReader = PaymentsFixtures.jsonReader(gson),
                    analyticsMapper = AnalyticsEventsMapperImpl(PaymentsFixtures.jsonReader(gson)),
                ),
                moduleMapper,
            ),
            carQueryMapper = CarQueryMapper(),
            zoomMapper = CarInfoZoomMapper(ZoomLevelMapper()),
        )
        // No action button mapper is passed here, unlike in the booking card test.
        val blockMapper = PaymentsFixtures.commonUiBlockMapper(context)
        // One option mapper instance feeds both the preview and the full options mappers.
        val optionMapper = CarInfoOptionUiDataMapper()
        // Every collaborator is supplied as a named argument; the ones the tests observe are the
        // repo, the coordinator, analyticsSender and carFocusPublisher.
        return CarInfoViewModel(
            params = CarInfoStartParams(CarInfoId.Id(CarId("car-7")), source, zoom = 15f, isCardExpanded = false),
            uiDataMapper = CarInfoUiDataMapper(
                resourceManager = resources,
                tipsMapper = CarInfoTipsUiDataMapper(resources),
                paramsMapper = CarRentParametersUiDataMapper(),
                optionsMapper = CarInfoOptionsUiDataMapper(
                    CarInfoOptionsPreviewUiDataMapper(resources, optionMapper),
                    CarInfoOptionsFullUiDataMapper(optionMapper),
                ),
                tariffsPreviewMapper = CarInfoTariffsPreviewMapper(resources, ActionButtonStyleProvider(context), BadgeUiMapper()),
                tariffsExpandMapper = CarInfoTariffsExpandMapper(resources, SpannableBuilder(context), blockMapper, BadgeUiMapper()),
                commonUiBlockMapper = blockMapper,
                insuranceSourceUpdater = quiet(ru.belnolor.insurance.domain.mapper.InsuranceSourceUpdater::class.java),
                componentStateUiMapper = ComponentStateUiMapper(),
            ),
            carsMapActionsPublisher = quiet(ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher::class.java),
            carInfoRepo = repo,
            errorMapper = PaymentsFixtures.errorUiMapper(context),
            coordinator = object : Coordinator<CarInfoPath> {
                // Records each path instead of opening a screen.
                override fun navigate(routingObject: CarInfoPath) {
                    paths += routingObject
                }
            },
            tariffsUpdateObserver = quiet(ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver::class.java),
            addressSearchObserver = quiet(ru.belnolor.address.domain.interactor.AddressSearchObserver::class.java),
            favoriteAddressEventObserver = object : ru.belnolor.favorites.domain.interactor.FavoriteAddressEventObserver {
                // Never emits, so no favourite-address event reaches the sheet.
                override val events = emptyFlow<ru.belnolor.favorites.domain.entity.AddressEvent>()
            },
            insuranceWorker = InsuranceWorker(quiet(FieldSerializer::class.java)),
            constructorResultObserver = quiet(ru.belnolor.constructor.domain.interactor.ConstructorResultObserver::class.java),
            analyticsSender = Proxy.newProxyInstance(
                CarAnalyticsSender::class.java.classLoader, arrayOf(CarAnalyticsSender::class.java),
            ) { _, method, args -> analytics += method.name + args.orEmpty().toList(); null } as CarAnalyticsSender,
            storiesInteractor = quiet(ru.belnolor.stories.domain.interactor.StoriesInteractor::class.java),
            bookingProgressObserver = quiet(ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver::class.java),
            carFocusPublisher = Proxy.newProxyInstance(
                CarFocusPublisher::class.java.classLoader, arrayOf(CarFocusPublisher::class.java),
            ) { _, method, args -> focus += "${method.name}(${args?.firstOrNull()})"; null } as CarFocusPublisher,
            carInfoShowPublisher = quiet(ru.belnolor.car.domain.interactor.CarInfoShowPublisher::class.java),
            carHighlightInteractor = quiet(ru.belnolor.cars.domain.interactor.CarHighlightInteractor::class.java),
            commonActionProcessor = CommonActionProcessor(
                allocateWithoutConstructor(LegacyUiActionHandler::class.java),
                allocateWithoutConstructor(ControlUiActionHandler::class.java),
                resources,
                quiet(CommonAnalyticsSender::class.java),
            ),
            dispatchersProvider = dispatchers,
            carsMapBlockersPublisher = quiet(ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher::class.java),
            startAppBlockerStepPublisher = quiet(ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher::class.java),
            carInfoInsuranceNavigationMapper = CarInfoInsuranceNavigationMapper(gson),
            insuranceSelectActionObserver = quiet(ru.belnolor.insurance.domain.interactor.InsuranceSelectActionObserver::class.java),
            toastActionStatePublisher = quiet(ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher::class.java),
            toastActionStateObserver = quiet(ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStateObserver::class.java),
            toastNotificationUiMapper = allocateWithoutConstructor(ToastNotificationUiMapper::class.java),
            insuranceActionProcessor = quiet(ru.belnolor.insurance.navigation.InsuranceActionProcessor::class.java),
            profileBonusUsageStateObserver = quiet(ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver::class.java),
            profileBonusUsageStatePublisher = quiet(ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher::class.java),
            searchCarStartParamsMapper = quiet(ru.belnolor.search_car.navigation.SearchCarStartParamsMapper::class.java),
            toastActionObserver = quiet(ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver::class.java),
            toastManager = quiet(ru.belnolor.deli_compose.presentation.toast_notification.ToastManager::class.java),
            coroutineRunner = CoroutineRunner(dispatchers),
        )
    }

    /**
     * Closes the fixture after every test, including failed ones.
     */
    @After
    fun tearDown() = fixture.close()

    /**
     * The full success path: two requests in order, the loaded state, the highlight calls, and
     * booking from the preview's single tariff.
     */
    @Test
    fun `the sheet loads the car and its tariffs, and a tariff of the preview books the car`() {
        // Answers are served in the order they are queued, so car info must come before tariffs.
        fixture.server.enqueue(MockResponse().setBody(CAR_INFO))
        fixture.server.enqueue(MockResponse().setBody(TARIFFS))
        val viewModel = openSheet()

        viewModel.onInit()
        // Waits until the tariffs preview holds data, which can only happen after both answers
        // have been handled.
        idleUntil { viewModel.viewState.value.tariffsPreview is CarInfoTariffsPreviewUiData.Data }

        // The car is asked with the map's zoom (the card was opened from the map), then its tariffs.
        val infoRequest = fixture.server.takeRequest().path.orEmpty()
        assertTrue(infoRequest, infoRequest.startsWith("/api/v3/car-info?") && "carId=car-7" in infoRequest)
        // The info request carries zoom because the source is map.
        assertTrue(infoRequest, "zoom" in infoRequest)
        val tariffsRequest = fixture.server.takeRequest().path.orEmpty()
        assertTrue(tariffsRequest, tariffsRequest.startsWith("/api/v2/tariff/cards?") && "carId=car-7" in tariffsRequest)

        val state = viewModel.viewState.value
        assertEquals("Kia Rio", state.header.title.value.toString())
        assertTrue(state.showCarInfo)
        // The message states the expectation: the sheet is no longer locked once both requests are
        // done.
        assertFalse("the sheet unlocks once both have loaded", state.sheetLockState.isLocked)
        // One CarFeaturesUiData item, built from the features in CAR_INFO.
        assertEquals(1, state.uiItems.filterIsInstance<CarFeaturesUiData>().size)
        // The recorded entry has the form name[source, car id], with map and car-7 as the
        // arguments.
        assertTrue(analytics.toString(), "sendSearchByCarNumberSuccess[map, car-7]" in analytics)
        // The car is highlighted on the map while it loads, and the highlight is cleared after.
        assertEquals("highlightCar(car-7)", focus.first())
        assertTrue(focus.toString(), "highlightCar(null)" in focus)

        // The preview's tariff button carries the tariff's action: tapping it opens the booking.
        val preview = state.tariffsPreview as CarInfoTariffsPreviewUiData.Data
        // Exactly one action button is expected among the preview items, coming from the single
        // tariff in TARIFFS.
        val button = preview.uiItems.filterIsInstance<TariffPreviewItemUiData>()
            .map { it.uiData }.filterIsInstance<ActionButtonUiData>().single()
        assertEquals("Per minute", button.title.value.toString())
        // requireNotNull throws if the button has no click data, so the test fails there instead
        // of clicking nothing.
        viewModel.processClickData(requireNotNull(button.clickData))
        // The click is handled through coroutines, so the loop waits for the navigation.
        idleUntil { paths.isNotEmpty() }

        // single() and the cast require exactly one navigation, and that it is a booking.
        val booking = paths.single() as CarInfoPath.Booking
        assertEquals("t-1", booking.startParams.tariffId)
        assertEquals("car-7", booking.startParams.carId)
        // The source wraps the default map argument of openSheet.
        assertEquals(BookingConfirmationSource.CarInfo("map"), booking.startParams.source)
        // confirmation is the JSON of confirmationData, and parsing it back gives offer o-3.
        assertEquals("o-3", gson.fromJson(booking.startParams.confirmation, Map::class.java)["offer"])
        // The arguments are not checked, only that a sendTariffAction call happened.
        assertTrue(analytics.any { it.startsWith("sendTariffAction") })
    }

    /**
     * The first request fails with status 500; retrying consumes the next two answers, and
     * dismissing the error exits the sheet.
     */
    @Test
    fun `a car that fails to load shows the error, and retry loads the card again`() {
        // The failing answer is queued first so that the first info request meets it.
        fixture.server.enqueue(MockResponse().setResponseCode(500).setBody("""{"success": false}"""))
        fixture.server.enqueue(MockResponse().setBody(CAR_INFO))
        fixture.server.enqueue(MockResponse().setBody(TARIFFS))
        val viewModel = openSheet(source = "search")
        val commands = mutableListOf<CarInfoViewCommand>()
        // Observed before onInit so that the error command is captured.
        viewModel.commands.observeForever { commands += it }

        viewModel.onInit()
        // Waits for the error command instead of the tariffs.
        idleUntil { commands.isNotEmpty() }

        // single() requires the error to be the only command so far.
        val error = commands.single() as CarInfoViewCommand.ShowError
        assertFalse("the failed card is hidden", viewModel.viewState.value.visible)
        // Opened from the search, the card sends no zoom.
        assertFalse("zoom" in fixture.server.takeRequest().path.orEmpty())

        // retry triggers another info request, which meets the second queued answer.
        error.onActionClick("retry")
        // Waits until the tariffs from the third answer are shown.
        idleUntil { viewModel.viewState.value.tariffsPreview is CarInfoTariffsPreviewUiData.Data }

        assertTrue(viewModel.viewState.value.visible)
        assertEquals("Kia Rio", viewModel.viewState.value.header.title.value.toString())
        // Retrying navigates nowhere.
        assertEquals(emptyList<CarInfoPath>(), paths)

        // Any other answer to the error closes the card.
        error.onDismissAction(ClickData("manual_close"))
        // The dismiss is handled without idling, so the exit path is recorded synchronously.
        assertEquals(listOf<CarInfoPath>(CarInfoPath.Exit), paths)
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Creates an instance of type with Unsafe.allocateInstance, reached by reflection, so no
     * constructor runs and every field keeps its default of null, zero or false. It supplies the
     * two action handlers and the toast mapper.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // theUnsafe is a private static field, so it is made accessible and read with get(null).
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance is looked up by name because Unsafe is not referenced as a type here.
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Idles the main looper and sleeps 10 ms, repeating until done() holds or 5000 ms pass, then
     * idles once more so work queued by the last step runs. A timeout does not fail here; the
     * assertions after the call fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        // A wall-clock deadline, because the server's answers arrive in real time rather than on
        // Robolectric's clock.
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives the network answer time to arrive before the next idle.
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A models observer with no models at all, so the car mapper finds no model entry for the car.
     */
    private object NoModels : CarsModelsObserver {
        override fun observeModels() = flowOf(emptyMap<ModelId, CarModel>())
        override fun get(): Map<ModelId, CarModel> = emptyMap()
    }

    private companion object {
        /**
         * A car-info answer for car-7 with one details group of two items and one feature, and no
         * story.
         */
        const val CAR_INFO = """{"success": true, "carId": "car-7", "title": "Kia Rio",
            "carDetails": [{"items": [{"title": "5 seats"}, {"title": "Automatic"}]}],
            "carFeatures": {"items": [{"title": "Child seat"}]}}"""

        /**
         * One full-mode preview holding a single selectTariff item for t-1, whose confirmationData
         * carries offer o-3; the first test's booking assertions come from it.
         */
        const val TARIFFS = """{"success": true, "tariffs": {
            "preview": {"activeItemsMode": "full", "items": [
              {"title": "Per minute", "action": "selectTariff", "tariffId": "t-1", "confirmationData": {"offer": "o-3"}}]}}}"""
    }
}
