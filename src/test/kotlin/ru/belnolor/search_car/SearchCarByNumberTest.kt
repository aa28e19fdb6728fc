/*
 * Runs SearchCarViewModel for the number destination, which has a six-character minimum. Typed
 * text arrives as TextInput click payloads for "id_input", the "accept" click opens the car card,
 * and back ends the search. Each path goes through the coordinator, which the test collects on a
 * main-dispatcher scope. Because of that, the paths only land after the main looper is idled. The
 * test checks that the accept button is enabled only at the minimum length, the paths in the order
 * they were sent, and the event names tracked.
 */
package ru.belnolor.search_car

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.search_car.data.AnalyticsSender
import ru.belnolor.search_car.data.SearchCarEvents
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.number.SearchCarViewModel
import ru.belnolor.search_car.presentation.number.mapper.SearchCarUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Find a car by its number: the typed number opens that car's card. */
@RunWith(RobolectricTestRunner::class)
class SearchCarByNumberTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Real screen mappers on the Robolectric application, which provide the resources and the
     * common action processor.
     */
    private val mappers = RealScreenMappers(context)
    private val events = mutableListOf<String>()
    private val coordinator = CoordinatorImpl<SearchCarPath>()
    private val opened = mutableListOf<SearchCarPath>()
    /**
     * A main-dispatcher scope collecting the coordinator's paths, cancelled in tearDown.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * minInputLength 6 decides when the accept button turns on. For example, "A12" has 3
     * characters and leaves it off, while "A123BC77" has 8 and turns it on.
     */
    private val viewModel = SearchCarViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        params = SearchCarStartParams.Destination.Number(placeholder = "Car number", minInputLength = 6),
        coordinator = coordinator,
        uiDataMapper = SearchCarUiDataMapper(mappers.resources, TextAreaUiDataMapper(context)),
        textAreaPayloadManager = TextAreaPayloadManager(SavedStateHandle()),
        analyticsSender = AnalyticsSender(
            object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) { events += event.name }
            },
            SearchCarEvents(),
        ),
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
    )

    @After
    fun tearDown() = routerScope.cancel()

    /**
     * Takes the single primary button from the current items and casts it to Content. This fails
     * if there isn't exactly one primary button or if it is in another state.
     */
    private fun acceptButton() =
        (viewModel.viewState.value!!.items.filterIsInstance<PrimaryButtonUiData>().single().primaryButtonData
            as PrimaryButtonData.Content)

    @Test
    fun `the typed number opens the car card once it is long enough, and back closes the search`() {
        // Subscribed before any action, so both paths are recorded.
        coordinator.subscribe(object : Router<SearchCarPath> {
            override fun accept(path: SearchCarPath) { opened += path }
        }).launchIn(routerScope)

        // After init, the button is shown and off, because nothing has been typed.
        viewModel.onInit()
        assertFalse(acceptButton().enabled)

        viewModel.onActionClick(ClickData(payload = TextInputInteraction.TextInput("id_input", "A12")))
        assertFalse(acceptButton().enabled)

        viewModel.onActionClick(ClickData(payload = TextInputInteraction.TextInput("id_input", "A123BC77")))
        assertTrue(acceptButton().enabled)

        // Accept and back are both sent before the looper runs, and the collected list keeps their
        // order: car card first, then Exit.
        viewModel.onActionClick(ClickData("accept"))
        viewModel.onBackPressed()
        // Runs the main looper, where the router collection delivers the queued paths.
        ShadowLooper.idleMainLooper()

        assertEquals(
            listOf(
                SearchCarPath.CarCard(DeliDeeplink.CarCard("A123BC77", DeliDeeplinkType.Single, "search_car")),
                SearchCarPath.Exit,
            ),
            opened,
        )
        // Only the screen-shown event and the back event are tracked here; accept and typing add
        // none.
        assertEquals(listOf("s_search_car_by_number", "e_search_car_by_number_back"), events)
    }
}
