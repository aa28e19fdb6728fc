/*
 * Tests for the preview card of a car tapped on the map. The CarPreviewViewModel is built by hand,
 * with a real interactor and real mappers reading from CarServerFixture's mock server. The map,
 * info and card publishers are replaced by objects that append to lists, and the analytics and
 * focus publishers are proxies that return null from every call. Each test queues preview answers,
 * calls onInit and pumps the main looper through awaitSettled, then checks the view state, the
 * recorded requests and the recorded publishes.
 */
package ru.belnolor.car

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.payments.PaymentsFixtures
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.interactor.preview.CarPreviewInteractor
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.preview.CarPreviewResponseMapper
import ru.belnolor.car.domain.entity.CarCardAction
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.preview.CarPreviewViewCommand
import ru.belnolor.car.presentation.preview.CarPreviewViewModel
import ru.belnolor.car.presentation.preview.mapper.CarPreviewUiDataMapper
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapperImpl
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderAdditionalDtoMapperImpl
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InternetConnection

/**
 * The card of a car tapped on the map: it loads the car's preview from the car service on this
 * machine, shows its name, parameters and buttons, and tells the map which car is shown.
 */
@RunWith(RobolectricTestRunner::class)
class CarPreviewServerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val fixture = CarServerFixture(context)
    private val gson = Gson()

    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val buttonMapper = ButtonDtoMapper(actionMapper)

    /**
     * The mapper chain turns the preview answer into domain data. CarDtoMapper is given NoModels,
     * so no car-model data is available when a car is mapped. The interactor is created on first
     * access and then shared by every view model this test instance opens.
     */
    private val interactor: CarPreviewInteractor by lazy {
        CarPreviewInteractor(
            carApi = fixture.api,
            carQueryMapper = CarQueryMapper(),
            carPreviewResponseMapper = CarPreviewResponseMapper(
                paramsMapper = CarFeaturesDtoMapperImpl(actionMapper),
                moduleDtoMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
                buttonDtoMapper = buttonMapper,
                headerAdditionalDtoMapper = HeaderAdditionalDtoMapperImpl(),
                carDtoMapper = CarDtoMapper(NoModels, LocationDtoMapper(CoordinatesDtoMapper()), CarInfoHeaderDtoMapperImpl()),
            ),
        )
    }
    private val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
    private val blockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper)
    private val errorMapper = PaymentsFixtures.errorUiMapper(context)

    /**
     * Default and io both use the IO pool, and main ignores isImmediate. Main-dispatched work runs
     * on the main looper, which these tests advance by hand.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    /**
     * These lists are filled by the publishers below, and each test starts with them empty because
     * JUnit makes a new instance for every test.
     */
    private val shownCars = mutableListOf<Car?>()
    private val mapActions = mutableListOf<CarsMapAction>()
    private val cardActions = mutableListOf<CarCardAction>()
    private val coordinator = CoordinatorImpl<CarPreviewPath>()

    /**
     * Each call makes a fresh view model for the given car id; all of them share one coordinator,
     * one interactor and the recorded lists. searchCarStartParamsMapper always returns null.
     */
    private fun openPreview(carId: String) = CarPreviewViewModel(
        coroutineRunner = CoroutineRunner(dispatchers),
        startParams = CarPreviewStartParams(CarInfoId.Id(CarId(carId))),
        coordinator = coordinator,
        uiDataMapper = CarPreviewUiDataMapper(
            CarRentParametersUiDataMapper(), resources, blockMapper, actionButtonMapper, CarAddressUiDataMapper(resources),
        ),
        interactor = interactor,
        errorUiMapper = errorMapper,
        carsMapActionsPublisher = object : CarsMapActionsPublisher {
            override fun publishAction(action: CarsMapAction) {
                mapActions += action
            }
        },
        carInfoShowPublisher = object : CarInfoShowPublisher {
            override fun publish(car: Car?) {
                shownCars += car
            }
        },
        carCardActionPublisher = object : CarCardActionPublisher {
            override fun publish(action: CarCardAction) {
                cardActions += action
            }
        },
        analyticsSender = silent(CarAnalyticsSender::class.java),
        carFocusPublisher = silent(CarFocusPublisher::class.java),
        // Loading the card dispatches no action; the processor takes no part.
        commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
        searchCarStartParamsMapper = { null },
    )

    /**
     * Every call on the proxy, including toString and equals, gets null back, so it only suits
     * methods whose results are ignored or may be null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> silent(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * The result is null until a view state exists or if the content holds no header block;
     * otherwise it is the first header block.
     */
    private fun CarPreviewViewModel.header(): CarHeaderUiData? =
        viewStateLiveData.value?.content?.filterIsInstance<CarHeaderUiData>()?.firstOrNull()

    /** Runs the main looper until the card shows a loaded car or an error was sent. */
    private fun CarPreviewViewModel.awaitSettled(errors: List<CarPreviewViewCommand.ShowError>, errorsBefore: Int) {
        // There are up to 200 rounds, each running the main looper and then sleeping 25 ms so the
        // server answer can arrive, about five seconds of sleep in all. The card counts as settled
        // once it has actions, or once the error list has grown past errorsBefore.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewStateLiveData.value?.actions?.isNotEmpty() == true || errors.size > errorsBefore) return
            Thread.sleep(25)
        }
        throw AssertionError("the car preview never settled")
    }

    /**
     * The single "Book" button is why the loaded card is expected to hold exactly one action
     * button widget.
     */
    private val preview = """
        {"success": true,
         "car": {"carId": "car-7", "carModel": "Kia Rio",
                 "details": [{"items": [{"title": "5 seats"}, {"title": "Automatic"}]}]},
         "buttons": [{"title": "Book"}]}
    """.trimIndent()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun `the card loads the tapped car and shows its name and buttons`() {
        fixture.server.enqueue(MockResponse().setBody(preview))
        val viewModel = openPreview("car-7")

        viewModel.onInit()
        viewModel.awaitSettled(emptyList(), 0)

        // The car id is sent only as the carId query parameter of the preview path.
        assertEquals("/api/v1/car-info-preview?carId=car-7", fixture.server.takeRequest().path)
        assertEquals("Kia Rio", viewModel.header()?.toolbar?.title?.value.toString())
        assertEquals(1, viewModel.viewStateLiveData.value?.actions?.filterIsInstance<ActionButtonWidgetUiData>()?.size)
        assertEquals(listOf("car-7"), shownCars.map { it?.id })
        // The map shows its controls in preview mode while the card is up.
        assertTrue(mapActions.any { it is CarsMapAction.SetControlsVisibility })
    }

    @Test
    fun `a failed load shows an error whose retry loads the car again`() {
        // The 500 answer is taken by the first load and the good preview by the retry, in that
        // order.
        fixture.server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        fixture.server.enqueue(MockResponse().setBody(preview))
        val viewModel = openPreview("car-7")
        val errors = mutableListOf<CarPreviewViewCommand.ShowError>()
        // The collector starts on Main, and idling the looper right after lets it subscribe before
        // onInit can send the error.
        val collector = CoroutineScope(Dispatchers.Main).launch {
            viewModel.commandFlow.collect { command ->
                if (command is CarPreviewViewCommand.ShowError) errors += command
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onInit()
        viewModel.awaitSettled(errors, 0)
        assertEquals(1, errors.size)
        // A failed load publishes no car to the info publisher.
        assertTrue(shownCars.isEmpty())

        // Passing 1 to awaitSettled makes the first error not count, so the wait ends only when
        // the retry loads the card or a second error arrives.
        errors.single().onActionClick("retry")
        viewModel.awaitSettled(errors, 1)

        assertEquals("Kia Rio", viewModel.header()?.toolbar?.title?.value.toString())
        // Two requests mean the retry asked the server again rather than reusing anything from the
        // failed load.
        assertEquals(2, fixture.server.requestCount)
        collector.cancel()
    }

    @Test
    fun `closing the card resets the map and collapses the car card`() {
        fixture.server.enqueue(MockResponse().setBody(preview))
        val viewModel = openPreview("car-7")
        viewModel.onInit()
        viewModel.awaitSettled(emptyList(), 0)

        // Resetting the card collapses it exactly once, publishes null as the shown car, and ends
        // with another controls-visibility action on the map.
        viewModel.onResetClick()

        assertEquals(listOf(CarCardAction.Collapse), cardActions)
        assertEquals(null, shownCars.last())
        assertTrue(mapActions.last() is CarsMapAction.SetControlsVisibility)
    }

    /**
     * The same empty model map is given both as a one-value flow and as the current snapshot.
     */
    private object NoModels : CarsModelsObserver {
        override fun observeModels() = kotlinx.coroutines.flow.flowOf(emptyMap<ModelId, CarModel>())
        override fun get(): Map<ModelId, CarModel> = emptyMap()
    }
}
