/*
 * Drives the ride-route screen's view model under Robolectric against a local MockWebServer. Each
 * test checks which requests the view model sends, which view commands it emits, and what the date
 * switcher allows. Each test builds the view model through openRoute, which wires real mappers and
 * interactors around the Retrofit API. openRoute also records every navigation path and every
 * emitted command in the shared lists. The view model works through coroutines and the main
 * looper, so every check either idles the main looper or polls with waitUntil before reading
 * state. JUnit builds a new instance for each test, so each test gets its own started server,
 * which tearDown shuts down.
 */
package ru.belnolor.rents_history

import android.os.Looper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RentIncidentStyleBackground
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.rents_history_api.navigation.RidePreviewIncidentDto
import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.interactor.RideRouteInteractorImpl
import ru.belnolor.rents_history.data.interactor.incidents.IncidentInteractor
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionStateHolder
import ru.belnolor.rents_history.data.mapper.IncidentResponseMapper
import ru.belnolor.rents_history.data.mapper.RideRouteDtoMapper
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewCommand
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewModel
import ru.belnolor.rents_history.presentation.ride_route.mapper.RideRouteUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogCommonUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapBadgeUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapCollapsedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapExpandedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.MapBadgeIncidentsBuilder
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RideRouteStartSource
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.ride_route_ui.data.interactor.RoutePointMarkerFactory
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import java.util.Calendar

/** The route of a several-day rent, day by day, against a history service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RideRouteScreenTest {

    /**
     * Robolectric's application, used as the context for resources, screen mappers, the badge
     * builder and the route marker factory.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started as soon as the instance is built, because the Retrofit base URL below needs the
     * server's URL. The request counts asserted in the tests are therefore per test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Retrofit client rooted at the mock server with Gson bodies. Paths asserted through
     * takeRequest, such as /api/v1/profile/rents/..., are relative to this root.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RentHistoryApi::class.java)
    private val resources = ResourceManagerImpl(app)
    private val mappers = RealScreenMappers(app)
    /**
     * Fixed to English so that formatted dates are stable. The same instance builds the expected
     * at= query values in the assertions, so the expected text and the sent text come from one
     * formatter.
     */
    private val dates = DateFormatter(object : LanguageProvider {
        override fun getCurrentLanguage(): AppLanguage = AppLanguage.En
    })
    /**
     * Every navigation the view model asks for, in order. Tests assert on this list for going up
     * and for opening the incidents dialog.
     */
    private val paths = mutableListOf<RideRoutePath>()
    /**
     * Every command collected from the view model. Tests clear it when they want to look only at
     * commands that arrive later.
     */
    private val commands = mutableListOf<RideRouteViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Noon on the given day of a fixed month. The Calendar starts from the current time and set
     * does not touch seconds or milliseconds, so only the day matters in the comparisons.
     */
    private fun day(dayOfMonth: Int) = Calendar.getInstance().apply { set(2026, Calendar.MARCH, dayOfMonth, 12, 0) }.time

    /**
     * The rent runs from day 5 to lastDay. The default of 7 gives three days, and 5 gives a
     * one-day rent. The first day's route travels in the start params, which is why no request is
     * expected before switching days. After construction, command collection starts, then onInit
     * and onRetry are called in that order.
     */
    private fun openRoute(previewIncidents: List<RidePreviewIncidentDto> = emptyList(), lastDay: Int = 7): RideRouteViewModel {
        // Gson-backed JsonReader, handed both to the incident response mapper and to its analytics
        // events mapper.
        val jsonReader = object : JsonReader {
            override fun parseJson(string: String) = com.google.gson.JsonParser.parseString(string)
            override fun toJsonString(jsonElement: com.google.gson.JsonElement) = jsonElement.toString()
            override fun parseJsonMap(jsonString: String): Map<*, *> = Gson().fromJson(jsonString, Map::class.java)
            override fun toMap(jsonElement: com.google.gson.JsonElement): Map<*, *> = Gson().fromJson(jsonElement, Map::class.java)
        }
        // One map UI mapper instance is shared by the collapsed and expanded marker mappers below.
        val mapUiDataMapper = IncidentMapUiDataMapper(resources, dates)
        val badges = IncidentMapBadgeUIDataMapper(MapBadgeIncidentsBuilder(app))
        // The same holder is passed as both the dialog action publisher and the observer, so
        // actions published from the incidents dialog reach this view model.
        val dialogActions = IncidentsDialogActionStateHolder()
        // Toasts are dropped, because these tests look only at commands, navigation and requests.
        val toasts = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        val viewModel = RideRouteViewModel(
            startParams = RideRouteStartParams(
                rentId = "r1",
                source = RideRouteStartSource.DETAILS,
                // The first day's route comes with the screen, as the details screen hands it on.
                rideRoutePath = RideRoute("_p~iF~ps|U", null, null),
                routeParamsDate = RouteParamsDate(day(5), day(lastDay), MapRouteType.PAGINATION),
                previewIncidents = previewIncidents,
            ),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            coordinator = object : Coordinator<RideRoutePath> {
                // Records the path instead of navigating, so tests can inspect it afterwards.
                override fun navigate(routingObject: RideRoutePath) {
                    paths += routingObject
                }
            },
            dispatchersProvider = DispatchersProviderImpl(),
            routeInteractor = RideRouteInteractorImpl(api, RideRouteDtoMapper(CoordinatesDtoMapper())),
            uiDataMapper = RideRouteUiDataMapper(resources, dates),
            mapOptionsMapper = RideRouteMapOptionsMapper(resources, PolylineDecoder(), RoutePointMarkerFactory(app)),
            errorUiMapper = mappers.errorUiMapper,
            rentsHistoryEvents = RentsHistoryEvents(),
            analytics = object : Analytics {
                // Analytics stub that drops every event.
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            commonActionProcessor = mappers.commonActionProcessor(toasts),
            incidentInteractor = IncidentInteractor(api, IncidentResponseMapper(AnalyticsEventsMapperImpl(jsonReader), jsonReader)),
            incidentMapUiDataMapper = mapUiDataMapper,
            incidentDialogUiDataMapper = IncidentDialogCommonUIDataMapper(),
            incidentCollapsedMarkerMapper = IncidentMapCollapsedMarkerUIData(badges, mapUiDataMapper),
            incidentExpandedMarkerMapper = IncidentMapExpandedMarkerUIData(badges, mapUiDataMapper, IncidentDialogCommonUIDataMapper()),
            incidentsDialogActionPublisher = dialogActions,
            incidentsDialogActionObserver = dialogActions,
            toastManager = toasts,
        )
        // Collection starts before onInit so the collector is in place for commands sent during
        // start-up. Dispatchers.Main is backed by the main looper, which the tests idle.
        MainScope().launch(Dispatchers.Main.immediate) { viewModel.getCommands().collect { commands += it } }
        viewModel.onInit()
        // The map reports it is ready, as the activity's map widget does.
        viewModel.onRetry()
        return viewModel
    }

    /**
     * Polls for up to five seconds. Each round idles the main looper so queued main-thread work
     * runs while the server answers on its own thread. The final assertTrue fails the test with a
     * message if the condition is still false.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the route screen did not get there in time", condition())
    }

    /**
     * Reads the current date switcher. It throws if the view state or the switcher is not set yet,
     * so callers idle or wait first.
     */
    private fun RideRouteViewModel.switcher() = getViewStateLiveData().value!!.dateSwitcherUiData!!

    @Test
    fun `the first day shows the route it came with, and the next day's route is asked for by its date`() {
        val viewModel = openRoute()
        shadowOf(Looper.getMainLooper()).idle()

        // The first day is drawn without asking the server; only the way forward is open.
        assertEquals(0, server.requestCount)
        // At least one polyline with points proves the route passed in the start params reached
        // the map without a request.
        assertTrue(commands.any { it is RideRouteViewCommand.ShowPolyline && it.options.points.isNotEmpty() })
        // On the first of three days only the forward arrow is clickable.
        assertTrue(viewModel.switcher().isEndIconClickable)
        assertEquals(false, viewModel.switcher().isStartIconClickable)

        // Response for the next day's route, in the same RouteResponse shape that
        // RideRouteDtoMapperTest maps.
        server.enqueue(MockResponse().setBody("""{"route":{"polyline":"_ulLnnqC_mqNvxq`@","startPoint":{"lat":55.75,"lon":37.62}}}"""))
        // Cleared so the wait below can only be satisfied by the polyline of the newly loaded day,
        // not the first one.
        commands.clear()
        // Clicking the end icon's click data steps forward one day, and that day's route has to
        // come from the server.
        viewModel.onItemClick(viewModel.switcher().endIconClickData!!)
        waitUntil { commands.any { it is RideRouteViewCommand.ShowPolyline && it.options.points.isNotEmpty() } }

        // takeRequest returns the oldest recorded request, which is the only one here. It must ask
        // for the second day's date.
        assertEquals("/api/v1/profile/rents/r1/route?at=${dates.formatIsoDate(day(6))}", server.takeRequest().path)
        // The middle day can go both ways.
        assertTrue(viewModel.switcher().isStartIconClickable && viewModel.switcher().isEndIconClickable)

        // single() also proves that nothing else was navigated to during the whole test.
        viewModel.onBackClick()
        assertEquals(RideRoutePath.Up, paths.single())
    }

    @Test
    fun `a one-day rent shows its day with neither arrow open`() {
        // A lastDay equal to the start day gives a range of exactly one day.
        val viewModel = openRoute(lastDay = 5)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, viewModel.switcher().isEndIconClickable)
        assertEquals(false, viewModel.switcher().isStartIconClickable)
    }

    @Test
    fun `a rent with incidents asks for the day's incidents, marks them on the map, and their button opens the list`() {
        // Queued before the screen opens, because with preview incidents the view model asks for
        // the first day's incidents during start-up.
        server.enqueue(
            MockResponse().setBody(
                """{"items":[{"id":"i1","groupId":"g1","type":"fine","title":"Speeding","createdAt":"2026-03-05T12:00:00Z",
                   "location":{"latitude":55.75,"longitude":37.62,"title":"Tverskaya"},
                   "badge":{"map":{"value":"1","style":{"backgroundColor":"#FFFF0000","strokeColor":"#FFFFFFFF"}}}}],
                   "groups":[{"id":"g1","title":"Fines"}]}"""
            )
        )
        // A non-empty preview list is what makes this rent count as one with incidents.
        val viewModel = openRoute(listOf(RidePreviewIncidentDto("Speeding", RentIncidentStyleBackground.WHITE)))
        // A non-empty ShowButton is the incidents button. It appears only after the incidents
        // response has been mapped.
        waitUntil { commands.any { it is RideRouteViewCommand.ShowButton && it.buttonsUiData.isNotEmpty() } }

        // Incidents are requested by the first day's date, while the first day's route still needs
        // no request of its own.
        assertEquals("/api/v1/profile/rents/r1/incidents?at=${dates.formatIsoDate(day(5))}", server.takeRequest().path)
        // At least one incident marker was sent to the map.
        assertTrue(commands.any { it is RideRouteViewCommand.ShowMarkers && it.options.isNotEmpty() })
        // Loading incidents by itself navigates nowhere.
        assertTrue(paths.isEmpty())

        // The latest ShowButton must carry exactly one button, otherwise single() throws.
        val button = commands.filterIsInstance<RideRouteViewCommand.ShowButton>().last().buttonsUiData.single()
        // The button is cast down to a primary button's click data. Any other widget type fails
        // the cast and so fails the test.
        viewModel.onItemClick(((button as ActionButtonWidgetUiData).buttonData as PrimaryButtonUiData).clickData!!)

        // Exactly one incidents dialog was opened. Its params carry the mapped items and the rent
        // id.
        val dialog = paths.filterIsInstance<RideRoutePath.IncidentsDialog>().single().params
        assertEquals(listOf("Speeding"), dialog.incidents.items.map { it.title })
        assertEquals("r1", dialog.rentId)
        // Opening the dialog reuses the incidents already loaded and sends no second request.
        assertEquals(1, server.requestCount)
    }
}
