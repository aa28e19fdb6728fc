/*
 * Tests the rents-history data and presentation layers against a `MockWebServer`, without starting
 * the app. The API is a Retrofit client on the local server whose Gson knows the history item and
 * common action types, and the DTO mapper is assembled by hand from the real component mappers.
 * The first tests call the interactors directly and check the request path and the mapped
 * entities. The later ones build the rides, payments and ride-details view models with inert or
 * recording collaborators, call `onInit`, and poll their state flows while idling the main looper.
 * Navigation is seen only through a coordinator that appends to `paths`, and responses are
 * enqueued in the order the code will request them, since the server answers first in, first out.
 */
package ru.belnolor.rents_history

import android.os.Looper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.history_card.delegate.HistoryCardUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.rents_history.data.interactor.RideRouteInteractorImpl
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.rents_history.data.mapper.RideRouteDtoMapper
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsInteractor
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpdaidDataInteractor
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.common.PaymentOverlayWatcher
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.data.LoadPagingUiData
import ru.belnolor.rents_history.presentation.data.LoadingErrorUiData
import ru.belnolor.rents_history.presentation.rides.RidesViewModel
import ru.belnolor.rents_history.presentation.rides.mapper.RidesUiDataMapper
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.ride_route_ui.data.interactor.RoutePointMarkerFactory
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.design_system.components.fines_card.delegate.FinesCardUiData
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.rents_history.presentation.payments.HistoryPaymentsViewModel
import ru.belnolor.rents_history.presentation.payments.mapper.HistoryPaymentsUiDataMapper
import androidx.lifecycle.SavedStateHandle
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoUiData
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.presentation.ride_details.RideDetailsViewModel
import ru.belnolor.rents_history.presentation.ride_details.mapper.RideDetailsUiDataMapper
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.components.di.CommonActionsAdapterProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.CostInfo
import ru.belnolor.common.domain.entity.DetailsListItemDoubleUiBlock
import ru.belnolor.common.domain.entity.DetailsListItemTripleUiBlock
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.rents_history.data.RentsHistoryItemsAdapterProvider
import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.interactor.HistoryPaymentsInteractor
import ru.belnolor.rents_history.data.interactor.RidesInteractor
import ru.belnolor.rents_history.data.mapper.RentsHistoryDtoMapper
import ru.belnolor.rents_history.domain.entity.HistoryPaymentDetailsData
import ru.belnolor.rents_history.domain.entity.RentsHistoryBillingUiBlock
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** The trip history (rides and payments) against a history service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RentsHistoryServerTest {

    /**
     * Both the Retrofit converter and the JSON fakes below use this one Gson, so polymorphic
     * history items and actions decode the same way everywhere in the class.
     */
    private companion object {
        // The history item types are registered once on the shared typed-items factory, as the
        // feature module does; a second registration of the same label is refused.
        val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapterFactory(RentsHistoryItemsAdapterProvider.createAdapterFactory())
                .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
                .create()
        }
    }

    /**
     * The server starts as the instance is built. JUnit makes a new instance for every test, so
     * each test has its own server and request queue, closed in `tearDown`.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * The base URL is the server root, so API paths arrive as absolute paths, such as
     * `/api/v3/profile/rents`, which the tests compare.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(RentHistoryApi::class.java)

    /**
     * A `JsonReader` backed by Gson. The map variants go through `fromJson` into a raw `Map`, so
     * JSON numbers come back as `Double` under Gson's default handling.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val resourceManager = ResourceManagerImpl(RuntimeEnvironment.getApplication())
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    /**
     * URLs pass through unchanged, with null becoming an empty string, and the base URLs are fixed
     * local ones. Action mapping therefore never depends on a configured host.
     */
    private val actionMapper = ActionDtoMapper(
        object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
            override val bffUrl = "http://localhost/"
            override val apiUrl = "http://localhost/"
        },
        DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        object : RatingGoalDtoMapper {
            // Goal mapping throws. The history JSON here carries no rating goals, so any call
            // would fail the test loudly instead of mapping silently.
            override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals in the history")
        },
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    /**
     * Values round-trip through Gson JSON strings. `serialize` always records `Any::class.java`,
     * so `deserialize` yields Gson's generic form (maps, lists, doubles) rather than the original
     * type.
     */
    private val fieldSerializer = object : FieldSerializer {
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }
    private val colorsMapper = ControlColorsDtoMapper()
    /**
     * The badge mapper receives both the shared Gson and the default kotlinx `Json` instance.
     */
    private val badgeMapper = BadgeDtoMapper(gson, Json)
    /**
     * The whole module, list-item, control and action mapper tree is real, so these tests exercise
     * the actual mapping of server JSON into history entities.
     */
    private val mapper = RentsHistoryDtoMapper(
        moduleDtoMapper = ModuleDtoMapper(
            actionMapper, ButtonDtoMapper(actionMapper), SizeDtoMapper(), resourceManager, BackgroundDtoMapper(),
            badgeMapper,
            ListItemDtoMapper(
                actionMapper, resourceManager, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
                ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
            ),
            InfoTopicDtoMapper(), gson,
        ),
        actionDtoMapper = actionMapper,
        feedbackRateDtoMapper = FeedbackRateDtoMapper(),
        gson = gson,
    )

    /**
     * Runs after every test, passed or failed, releasing the server's port.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a page of rides is read with its cars, costs and map flags, and the link to the next page`() = runBlocking {
        // The three rides cover a map flag of `all`, a flag of `disabled`, and no route at all.
        server.enqueue(
            MockResponse().setBody(
                """{"unpaid":"1 unpaid ride","links":{"next":"2"},"items":[
                {"id":"r1","car":{"title":"Kia Rio","vehicleNumber":"a001aa77"},
                 "cost":{"value":350.5,"unit":"RUB","title":"Ride"},"route":{"map":"all"}},
                {"id":"r2","route":{"map":"disabled"}},
                {"id":"r3"}]}"""
            )
        )

        // A null page means the first page, so no `page` query is sent.
        val rides = RidesInteractor(api, mapper).getRidesData(page = null)

        // `takeRequest` yields the oldest recorded request, here the only one.
        assertEquals("GET /api/v3/profile/rents", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals("1 unpaid ride", rides.unpaid)
        assertEquals("2", rides.links?.next)
        assertEquals(listOf("r1", "r2", "r3"), rides.items.map { it.rentId })
        // Only `all` gives `shouldLoadMap` true. Both `disabled` and a missing route give false.
        assertEquals(listOf(true, false, false), rides.items.map { it.shouldLoadMap })
        with(rides.items.first()) {
            assertEquals("Kia Rio", car.title)
            assertEquals("a001aa77", car.vehicleNumber)
            // Value, unit and title are carried into `CostInfo` as they came. `payInfo` stays null
            // because the item has no pay block.
            assertEquals(CostInfo(350.5, "RUB", "Ride"), cost)
            assertNull(payInfo)
        }
    }

    @Test
    fun `the next page is asked for by its link, and a page without items is an empty last page`() = runBlocking {
        // An empty object: no items, no links, no unpaid text.
        server.enqueue(MockResponse().setBody("{}"))

        // The page value is what an earlier page's `links.next` held, and it is sent as the `page`
        // query parameter.
        val rides = RidesInteractor(api, mapper).getRidesData(page = "2")

        assertEquals("/api/v3/profile/rents?page=2", server.takeRequest().path)
        // Missing items map to an empty list and `links?.next` is null, which callers treat as the
        // last page.
        assertTrue(rides.items.isEmpty())
        assertNull(rides.links?.next)
    }

    @Test
    fun `payment details keep their type and lay the billing rows out by kind`() = runBlocking {
        // Billing is nested as block, then group, then rows. The rows are a default row with start
        // and end texts, a default row that also has a middle text, and a total row.
        server.enqueue(
            MockResponse().setBody(
                """{"data":{"id":"p1","type":"tollRoad","rent":{"id":"r1"},"items":[
                {"type":"billing","items":[{"type":"group","title":"Toll road","items":[
                  {"type":"default","texts":{"start":"Section","end":"120"}},
                  {"type":"default","texts":{"start":"Section","middle":"x2","end":"240"}},
                  {"type":"total","texts":{"start":"Total","end":"360"}}]}]}]}}"""
            )
        )

        // The id goes into the path and the type goes into the `type` query.
        val details = HistoryPaymentsInteractor(api, mapper).getPaymentDetailsData("p1", "tollRoad")

        assertEquals("/api/v1/profile/violations/p1?type=tollRoad", server.takeRequest().path)
        // The `tollRoad` string maps to the known `TollRoad` case.
        assertEquals(HistoryPaymentDetailsData.Type.TollRoad, details.type)
        assertEquals("r1", details.rentId)
        // Both `single` calls assert exactly one top-level block holding exactly one group.
        val group = (details.blocks.single() as RentsHistoryBillingUiBlock).items.single()
            as RentsHistoryBillingUiBlock.GroupUiBlock
        // Destructuring takes the group's first three rows in order.
        val (plain, tripled, total) = group.items
        // The row kind is picked from type and texts. A default row with only start and end
        // becomes a double item, S and GREY. A default row with a middle text becomes a triple
        // item. A total row becomes a double item, L and BLACK.
        plain as DetailsListItemDoubleUiBlock
        assertEquals(DetailsListItemDoubleUiBlock.Size.S to DetailsListItemDoubleUiBlock.Style.GREY, plain.size to plain.style)
        assertEquals("Section" to "120", plain.textStart to plain.textEnd)
        tripled as DetailsListItemTripleUiBlock
        assertEquals(listOf("Section", "x2", "240"), listOf(tripled.textStart, tripled.textMiddle, tripled.textEnd))
        total as DetailsListItemDoubleUiBlock
        assertEquals(DetailsListItemDoubleUiBlock.Size.L to DetailsListItemDoubleUiBlock.Style.BLACK, total.size to total.style)
    }

    @Test
    fun `a payment type the app does not know is kept as it came`() = runBlocking {
        // A type string the enum has no case for, and no items.
        server.enqueue(MockResponse().setBody("""{"data":{"id":"p2","type":"parkingFine"}}"""))

        val details = HistoryPaymentsInteractor(api, mapper).getPaymentDetailsData("p2", "parkingFine")

        // The unknown string is kept inside `Unknown`, and missing items give no blocks.
        assertEquals(HistoryPaymentDetailsData.Type.Unknown("parkingFine"), details.type)
        assertTrue(details.blocks.isEmpty())
    }

    // ---- the rides tab, as the history screen runs it

    private val paths = mutableListOf<RentsHistoryPath>()
    /**
     * Both flows start empty. The view models publish unpaid labels into this interactor, and the
     * tests read them back through `observeUnpaidRides` and `observeUnpaidPayments`.
     */
    private val unpaid = RentsUnpdaidDataInteractor(MutableStateFlow(""), MutableStateFlow(""))

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built on the Robolectric application. It supplies the common UI block mapper, the action
     * processor and the error mapper that the view models need.
     */
    private val mappers = RealScreenMappers(app)
    /**
     * Toasts are dropped, so nothing in these tests depends on them.
     */
    private val toasts = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
        override fun hide() = Unit
    }
    /**
     * Analytics are dropped as well.
     */
    private val noAnalytics = object : CommonAnalyticsSender {
        override fun sendEvents(events: List<AnalyticsEvent>) = Unit
        override fun sendAnalyticsData(data: AnalyticsData) = Unit
    }
    /**
     * One watcher serves as both the overlay publisher and the observer, so a `show` or `hide`
     * from a test reaches the view model. The buffer of four lets emissions queue for a slow
     * collector without suspending the emitter.
     */
    private val overlay = PaymentOverlayWatcher(MutableSharedFlow(extraBufferCapacity = 4))
    /**
     * Every navigation is appended to `paths`, the only place tests can see where a click led.
     */
    private val coordinator = object : Coordinator<RentsHistoryPath> {
        override fun navigate(routingObject: RentsHistoryPath) {
            paths += routingObject
        }
    }
    /**
     * The language is fixed to English, so mapped navigation params do not depend on the device
     * locale.
     */
    private val navigationMapper = NavigationMapper(object : LanguageProvider {
        override fun getCurrentLanguage(): AppLanguage = AppLanguage.En
    })
    /**
     * Never reports a pay result; `emptyFlow` completes at once.
     */
    private val noPayResults = object : DebtsUnpaidPayResultObserver {
        override fun observePayResult() = emptyFlow<PayResultState>()
    }

    /**
     * The view model gets real interactors on the mock server and a tab flow already on
     * `id_tab_rides`, with invoice opening from trips turned off.
     */
    private fun openRidesTab(): RidesViewModel {
        val viewModel = RidesViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
            coordinator = coordinator,
            ridesInteractor = RidesInteractor(api, mapper),
            rideRouteInteractor = RideRouteInteractorImpl(api, RideRouteDtoMapper(CoordinatesDtoMapper())),
            rentsUnpaidDataPublisher = unpaid,
            rentsSelectedTabsObserver = RentsSelectedTabsInteractor(MutableStateFlow("id_tab_rides")),
            ridesUiDataMapper = RidesUiDataMapper(resourceManager, RentsHistoryCommonUiDataMapper(mappers.commonUiBlockMapper)),
            rideRouteMapOptionsMapper = RideRouteMapOptionsMapper(resourceManager, PolylineDecoder(), RoutePointMarkerFactory(app)),
            navigationMapper = navigationMapper,
            rentsHistoryActionProcessor = RentsHistoryActionProcessor(noAnalytics, mappers.commonActionProcessor(toasts)),
            debtsUnpaidPayResultObserver = noPayResults,
            openInvoiceFromTrips = false,
            paymentOverlayPublisher = overlay,
            paymentOverlayObserver = overlay,
            toastManager = toasts,
        )
        // Loading starts from `onInit`, and callers wait for its result afterwards.
        viewModel.onInit()
        return viewModel
    }

    /**
     * Polls for up to 5 seconds. Each round idles the main looper so posted main-thread work runs,
     * then sleeps 10 ms so background dispatchers can progress. A condition already true returns
     * at once; one still false at the deadline fails with the message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the rides tab did not get there in time", condition())
    }

    /**
     * Keeps only ride cards, leaving out the paging and error rows.
     */
    private fun RidesViewModel.cards() = viewState.value.uiItems.filterIsInstance<HistoryCardUiData>()

    @Test
    fun `the rides tab lists its first page as cards, a card opens the ride, and the end of the list loads the next page`() {
        // Two rides and a next link of "2", so the tab must offer more.
        server.enqueue(
            MockResponse().setBody(
                """{"unpaid":"1 unpaid ride","links":{"next":"2"},"items":[
                {"id":"r1","startedAt":{"title":"5 March"},"car":{"title":"Kia Rio"},"cost":{"title":"350 RUB"}},
                {"id":"r2","startedAt":{"title":"6 March"},"car":{"title":"VW Polo"},"cost":{"title":"120 RUB"}}]}"""
            )
        )
        val viewModel = openRidesTab()
        waitUntil { viewModel.cards().size == 2 }

        // The first load asks for the first page with no page query.
        assertEquals("/api/v3/profile/rents", server.takeRequest().path)
        val first = viewModel.cards().first()
        assertEquals("5 March", first.historyCardData.info?.titleLeft?.value)
        assertEquals("350 RUB", first.historyCardData.info?.titleRight?.value)
        assertEquals("Kia Rio", first.historyCardData.info?.subtitle?.value)
        // More pages: the list ends in the paging row, and the tab is not locked.
        assertTrue(viewModel.viewState.value.uiItems.last() is LoadPagingUiData)
        assertEquals(false, viewModel.viewState.value.lockLoader)
        // The page's unpaid text reaches the shared unpaid interactor.
        runBlocking { assertEquals("1 unpaid ride", unpaid.observeUnpaidRides().first()) }

        // `!!` fails the test if the card has no details click. The click must navigate to
        // `RideInfo` for that card's ride.
        viewModel.onClick(first.rideDetailsClickData!!)
        val opened = paths.single() as RentsHistoryPath.RideInfo
        assertEquals("r1", opened.params.rentId)

        // The second page has no links, so it is the last.
        server.enqueue(MockResponse().setBody("""{"items":[{"id":"r3","car":{"title":"Lada"}}]}"""))
        // The next page is asked for by the `"2"` taken from the first page's link. Waiting for
        // three cards shows the page is appended, not replacing the list.
        viewModel.loadNextPage()
        waitUntil { viewModel.cards().size == 3 }
        assertEquals("/api/v3/profile/rents?page=2", server.takeRequest().path)
        // The last page has no next link: no paging row any more.
        assertTrue(viewModel.viewState.value.uiItems.none { it is LoadPagingUiData })
    }

    @Test
    fun `closing the payment overlay reloads the rides from the first page instead of adding the next one`() {
        // A first page with a next link, so a later reload could be confused with paging.
        val firstPage = """{"links":{"next":"2"},"items":[
            {"id":"r1","car":{"title":"Kia Rio"},"cost":{"title":"350 RUB"}},
            {"id":"r2","car":{"title":"VW Polo"},"cost":{"title":"120 RUB"}}]}"""
        server.enqueue(MockResponse().setBody(firstPage))
        val viewModel = openRidesTab()
        waitUntil { viewModel.cards().size == 2 }
        // Drains the first request so the later `takeRequest` sees the reload.
        server.takeRequest()

        // The reload's body changes the first ride's cost title to "Paid", which makes the new
        // data visible.
        server.enqueue(MockResponse().setBody(firstPage.replace("350 RUB", "Paid")))
        // Showing and then hiding the ride overlay is what triggers the reload.
        overlay.show(RentsHistoryEntityType.RIDE)
        overlay.hide(RentsHistoryEntityType.RIDE)
        waitUntil { viewModel.cards().firstOrNull()?.historyCardData?.info?.titleRight?.value == "Paid" }

        // The reload asks for the first page, not `?page=2`. Two cards, not four, shows the list
        // was replaced rather than extended.
        assertEquals("/api/v3/profile/rents", server.takeRequest().path)
        assertEquals(2, viewModel.cards().size)
    }

    @Test
    fun `a failed first page shows the error row, and its retry loads the page again`() {
        // A 500 status with no body makes the first page fail.
        server.enqueue(MockResponse().setResponseCode(500))
        val viewModel = openRidesTab()
        waitUntil { viewModel.viewState.value.errorLoading }

        // After the failure, the error row is the only item in the list.
        val error = viewModel.viewState.value.uiItems.single() as LoadingErrorUiData
        server.enqueue(MockResponse().setBody("""{"items":[{"id":"r1","car":{"title":"Kia Rio"}}]}"""))
        // The error row's click is its retry.
        viewModel.onClick(error.clickData!!)
        waitUntil { viewModel.cards().size == 1 }

        // Two requests in total: the failed one and the retry.
        assertEquals(2, server.requestCount)
        assertEquals(false, viewModel.viewState.value.errorLoading)
    }

    @Test
    fun `the payments tab lists fines as cards, a card opens its details, and its pay button starts paying it`() {
        // One unpaid fine whose pay action carries params, which must travel to the pay navigation
        // as they came.
        server.enqueue(
            MockResponse().setBody(
                """{"unpaid":"1 unpaid fine","items":[
                {"id":"f1","type":"penalty","status":"Unpaid","violatedAt":{"title":"Speeding"},
                 "cost":{"title":"500 RUB"},"fullCost":{"title":"1000 RUB"},
                 "pay":{"title":"Pay 500 RUB","action":{"type":"ok","actionId":"pay","params":{"sum":500}}}}]}"""
            )
        )
        // Built like the rides tab, but with its tab flow on `id_tab_payments` and the payments
        // mapper.
        val viewModel = HistoryPaymentsViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
            coordinator = coordinator,
            interactor = HistoryPaymentsInteractor(api, mapper),
            unpaidDataPublisher = unpaid,
            selectedTabsObserver = RentsSelectedTabsInteractor(MutableStateFlow("id_tab_payments")),
            uiDataMapper = HistoryPaymentsUiDataMapper(resourceManager),
            navigationMapper = navigationMapper,
            unpaidPayResultObserver = noPayResults,
            actionProcessor = RentsHistoryActionProcessor(noAnalytics, mappers.commonActionProcessor(toasts)),
            paymentOverlayPublisher = overlay,
            paymentOverlayObserver = overlay,
            toastManager = toasts,
        )
        viewModel.onInit()
        // Re-reads the current state each time it is called, so `waitUntil` sees new items.
        val cards = { viewModel.stateFlow.value.uiItems.filterIsInstance<FinesCardUiData>() }
        waitUntil { cards().size == 1 }

        // The payments tab loads from the violations path.
        assertEquals("/api/v1/profile/violations", server.takeRequest().path)
        val card = cards().single()
        assertEquals("Speeding", card.finesCardData.primaryTitle.value)
        assertEquals("500 RUB", card.finesCardData.amount?.value)
        // The fine page's unpaid text reaches the shared unpaid interactor.
        runBlocking { assertEquals("1 unpaid fine", unpaid.observeUnpaidPayments().first()) }

        // A card click opens the payment details with the item's id and type.
        viewModel.onItemClick(card.fineDetailsClickData!!)
        val details = paths.single() as RentsHistoryPath.PaymentDetails
        assertEquals("f1" to "penalty", details.params.id to details.params.type)

        // `paths.last` is used because the details navigation is still first in the list.
        viewModel.onItemClick(card.buttonClickData!!)
        val pay = (paths.last() as RentsHistoryPath.Pay).params
        assertEquals(RentsHistoryEntityType.PAYMENT to PayStartSource.HISTORY, pay.entityType to pay.source)
        assertEquals("f1", pay.entityId)
        // The action's params reach `payFullParams` as their JSON text.
        assertEquals("{\"sum\":500}", pay.payFullParams)
    }

    @Test
    fun `ride details show the car and the pay button, which starts paying the ride, and back leaves`() {
        // A ride whose detail has a pay action with params.
        server.enqueue(
            MockResponse().setBody(
                """{"data":{"id":"r1","title":"Ride of 5 March","car":{"title":"Kia Rio","vehicleNumber":"a001aa77"},
                   "pay":{"title":"Pay 350 RUB","action":{"type":"ok","actionId":"pay","params":{"sum":350}}}}}"""
            )
        )
        val languages = object : LanguageProvider {
            override fun getCurrentLanguage(): AppLanguage = AppLanguage.En
        }
        // The view model starts from an empty `SavedStateHandle` and start params carrying the
        // ride id and a title.
        val viewModel = RideDetailsViewModel(
            savedStateHandle = SavedStateHandle(),
            startParams = RideDetailsStartParams("r1", "5 March"),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            uiDataMapper = RideDetailsUiDataMapper(
                resourceManager,
                RentsHistoryCommonUiDataMapper(mappers.commonUiBlockMapper),
                FeedbackRateUiDataMapper(),
                DateFormatter(languages),
            ),
            mapOptionsMapper = RideRouteMapOptionsMapper(resourceManager, PolylineDecoder(), RoutePointMarkerFactory(app)),
            ridesInteractor = RidesInteractor(api, mapper),
            rideRouteInteractor = RideRouteInteractorImpl(api, RideRouteDtoMapper(CoordinatesDtoMapper())),
            feedbackRateActionsObserver = object : FeedbackRateActionsObserver {
                override val actions = emptyFlow<FeedbackRateAction>()
            },
            dispatchersProvider = DispatchersProviderImpl(),
            fileLoader = object : FileLoader {
                // Any file load throws, since this ride has no file to fetch.
                override suspend fun load(url: String, fileName: String, cacheDir: String, expectedErrorType: Class<*>?): Any =
                    error("no file in this ride")
                override suspend fun getCachedFile(url: String): Any? = null
            },
            errorUiMapper = mappers.errorUiMapper,
            coordinator = coordinator,
            debtsUnpaidPayResultObserver = noPayResults,
            actionProcessor = RentsHistoryActionProcessor(noAnalytics, mappers.commonActionProcessor(toasts)),
            forgottenSendResultObserver = object : ForgottenSendResultObserver {
                override val results = emptyFlow<ForgottenSendResult>()
            },
            paymentOverlayPublisher = overlay,
            paymentOverlayObserver = overlay,
            resourceManager = resourceManager,
            toastManager = toasts,
        )
        viewModel.onInit()
        // Waits until the first item is the car block, which means the detail has been mapped.
        waitUntil { viewModel.viewStateFlow.value.uiItems.firstOrNull() is RentInfoUiData }

        // Ride details come from the v4 path for the ride id.
        assertEquals("/api/v4/profile/rents/r1", server.takeRequest().path)
        val car = viewModel.viewStateFlow.value.uiItems.first() as RentInfoUiData
        // The car title becomes the block's title, and the vehicle number becomes its label.
        assertEquals("Kia Rio" to "a001aa77", car.rentInfoData.title.value to car.rentInfoData.label.value)
        // The page header takes its title from the detail's `title`.
        assertEquals("Ride of 5 March", viewModel.viewStateFlow.value.pageHeaderData.title?.default?.value)
        // The single bottom button is an action widget wrapping a primary button.
        val payButton = (viewModel.viewStateFlow.value.buttonsUiData.single() as ActionButtonWidgetUiData)
            .buttonData as PrimaryButtonUiData

        // `paths.single` holds because this test instance has made no navigation before. The pay
        // click must start paying the ride from its details.
        viewModel.onClick(payButton.clickData!!)
        val pay = (paths.single() as RentsHistoryPath.Pay).params
        assertEquals(RentsHistoryEntityType.RIDE to PayStartSource.DETAILS, pay.entityType to pay.source)
        assertEquals("r1" to "{\"sum\":350}", pay.entityId to pay.payFullParams)

        // Back navigates `Up`, recorded after the pay path.
        viewModel.onBackClick()
        assertEquals(RentsHistoryPath.Up, paths.last())
    }
}
