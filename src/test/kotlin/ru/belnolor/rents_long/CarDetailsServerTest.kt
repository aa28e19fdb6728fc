/*
 * Runs the long-rent car details view model under Robolectric against a MockWebServer whose
 * dispatcher answers by path: car details, daily prices, or 404 for anything else. The real UI
 * handler, interactor and repositories sit between the Retrofit API and the view model, while
 * analytics, region and toasts are stubs. Toasts and emitted commands are recorded in thread-safe
 * lists. Tests read the view model's state flow, polling with waitFor until loads finish, and
 * inspect recorded price request bodies for the dates and region they carried. Setting pricesFail
 * makes later price requests get a 500.
 */
package ru.belnolor.rents_long

import android.os.Looper
import java.time.LocalDateTime
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.repository.booking.BookingRepository
import ru.belnolor.rents_long.data.repository.car_details.CarDetailsRepository
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.domain.interactor.car_details.CarDetailsInteractorImpl
import ru.belnolor.rents_long.presentation.car_details.CarDetailsCommands
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction
import ru.belnolor.rents_long.presentation.car_details.CarDetailsUiHandler
import ru.belnolor.rents_long.presentation.car_details.CarDetailsViewModel
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsDailyPriceUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsCommandMapper
import ru.belnolor.rents_long.presentation.car_details.mapper.CarDetailsUiMapper
import ru.belnolor.rents_long.presentation.car_details.mapper.CarOptionsUiMapper
import ru.belnolor.rents_long.presentation.common.factory.CommonNotificationFactory
import ru.belnolor.rents_long.presentation.common.mapper.CarInfoUiMapper
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * A car of the long-term rent opened from the search, against a rent service on this machine: its
 * details and daily price load, the main button asks for dates and then goes on to the tariffs;
 * another city reloads the car there, and a failed price load keeps the car with a retry button.
 */
@RunWith(RobolectricTestRunner::class)
class CarDetailsServerTest {

    /**
     * Every request the dispatcher sees, appended on the server's thread. A copy-on-write list
     * lets the test thread read it without locking.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Volatile so that a change made on the test thread is seen by the dispatcher thread on the
     * next price request.
     */
    @Volatile private var pricesFail = false
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Matches by path prefix, so query strings such as the region code do not change the
            // answer. The failing price rule comes before the normal one, so it wins while
            // pricesFail is set.
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.path.orEmpty()
                return when {
                    path.startsWith("/v1/cars/configurations/12") -> MockResponse().setBody(DETAILS)
                    path.startsWith("/v1/bookings/prices") && pricesFail -> MockResponse().setResponseCode(500)
                    path.startsWith("/v1/bookings/prices") -> MockResponse().setBody(PRICES)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }
    /**
     * Commands can arrive on whichever thread emits them, because the collector runs Unconfined,
     * hence the thread-safe list.
     */
    private val commands = CopyOnWriteArrayList<CarDetailsCommands>()
    private val toasts = CopyOnWriteArrayList<ToastUiData>()
    /**
     * The period chosen in the first test and preset in the second. OpenTariffs must carry an
     * equal period.
     */
    private val period = DateTimePeriod(LocalDateTime.of(2026, 12, 20, 10, 0), LocalDateTime.of(2027, 1, 20, 10, 0))

    /**
     * Builds the view model with real mappers over a Retrofit client for the mock server. It then
     * collects the command flow on an Unconfined scope, so each command is in the list by the time
     * the emitting call returns to its caller.
     */
    private fun open(screenData: CarDetailsScreenData): CarDetailsViewModel {
        // Every service URL resolves to the mock server root. resolveUrl returns its input
        // unchanged, turning null into an empty string.
        val urls = object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
            override val bffUrl = server.url("/").toString()
            override val apiUrl = server.url("/").toString()
        }
        // Unknown response keys are skipped. Null fields are left out of request bodies, and
        // absent nullable fields read as null. Url values use the serializer built on the provider
        // above.
        val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            serializersModule = SerializersModule { contextual(Url::class, UrlSerializer(urls)) }
        }
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
            .build()
            .create(LongRentApi::class.java)
        val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
        // One options mapper instance is shared by the UI mapper and the command mapper.
        val options = CarOptionsUiMapper()
        return CarDetailsViewModel(
            screenData = screenData,
            uiHandler = CarDetailsUiHandler(
                CarDetailsUiMapper(DatePeriodMapper(resources), CarInfoUiMapper(), options, resources, BadgeUiMapper()),
                CarDetailsCommandMapper(options, resources),
            ),
            carDetailsInteractor = CarDetailsInteractorImpl(CarDetailsRepository(api), BookingRepository(api)),
            analyticsSender = AnalyticsSender(
                analytics = object : Analytics {
                    override val name = "test"
                    override fun track(event: AnalyticEvent) = Unit
                },
                events = RentsLongEvents(),
            ),
            toastManager = object : ToastManager {
                // Toasts are recorded so the city test can count them.
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
                    toasts += uiData
                }
                override fun hide() = Unit
            },
            notificationFactory = CommonNotificationFactory(resources),
            regionInteractor = object : RegionInteractor {
                // The current and default regions have the same code, which is why a car opened
                // without a region is requested with regionCode=msk.
                override fun getRegion() = Region("msk", "Moscow")
                override fun getDefaultRegion() = Region("msk", "Moscow")
            },
        ).also { model -> model.commandFlow.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined)) }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a car opened without dates loads with its daily price, asks for dates, then goes on to the tariffs`() {
        // With no region and no dates, the region comes from the region interactor and prices are
        // requested without a period.
        val model = open(CarDetailsScreenData(carId = 12, regionCode = null, dateTimePeriod = null))
        waitFor { model.price() is CarDetailsDailyPriceUiData.Content }
        // The price text is the response's format with its value filled in: "from %s per day" with
        // "3 000" gives "from 3 000 per day".
        assertEquals("from 3 000 per day", (model.price() as CarDetailsDailyPriceUiData.Content).price)
        assertEquals("Haval Jolion", model.content().title)
        // The details request carries the region taken from the region interactor.
        assertTrue(requests.any { it.path == "/v1/cars/configurations/12?regionCode=msk" })
        // With explicitNulls off, a missing period either leaves dateRange out or writes it as
        // null, and isNull is true in both cases.
        assertTrue(JSONObject(prices().last().body.readUtf8()).isNull("dateRange"))

        // Without dates, the main button opens the calendar instead of the tariffs.
        model.onAction(CarDetailsScreenUiAction.ChoseDatesOrTariffs)
        // single() also proves that no command was sent before this one.
        val calendar = commands.single() as CarDetailsCommands.OpenCalendar
        assertEquals(null, calendar.dateTimePeriod)
        assertEquals(CarDetailsCommands.OpenCalendar.Payload("msk", "Haval Jolion", "http://localhost/img/p.png", 12), calendar.payload)

        // Counted so the wait below can tell a new price request from the ones already made.
        val asked = prices().size
        model.onPeriodChanged(period)
        // Waits for both a new request and content, because the state may still hold content from
        // the earlier load.
        waitFor { prices().size > asked && model.price() is CarDetailsDailyPriceUiData.Content }
        // The latest price body now carries the chosen period. Only the start's prefix is checked,
        // so seconds or an offset may follow it.
        val dateRange = JSONObject(prices().last().body.readUtf8()).getJSONObject("dateRange")
        assertTrue(dateRange.getString("start").startsWith("2026-12-20T10:00"))

        // With dates set, the same button goes on to the tariffs with the car, region, image and
        // period.
        model.onAction(CarDetailsScreenUiAction.ChoseDatesOrTariffs)
        assertEquals(
            CarDetailsCommands.OpenTariffs("msk", "Haval Jolion", "http://localhost/img/p.png", 12, period),
            commands.last(),
        )
    }

    @Test
    fun `another city reloads the car there, and after a failed price load the button retries instead of going on`() {
        // Opened with a region and dates already set.
        val model = open(CarDetailsScreenData(carId = 12, regionCode = "msk", dateTimePeriod = period))
        waitFor { model.price() is CarDetailsDailyPriceUiData.Content }

        // The city already chosen: nothing happens.
        model.onAction(CarDetailsScreenUiAction.SelectCity("msk"))
        // The toast list is how "nothing happens" is observed here.
        assertTrue(toasts.isEmpty())

        // Price requests from here on get a 500.
        pricesFail = true
        model.onAction(CarDetailsScreenUiAction.SelectCity("spb"))
        // Changing the city raises exactly one toast, already counted right after the call.
        assertEquals(1, toasts.size)
        // A failed price load leaves the Stub in place of price content.
        waitFor { model.price() == CarDetailsDailyPriceUiData.Stub }
        // The failed request was still sent for the new city.
        assertEquals("spb", JSONObject(prices().last().body.readUtf8()).getString("regionCode"))
        // The car details stay on screen despite the failed price load.
        assertEquals("Haval Jolion", model.content().title)
        // The main button becomes secondary, which is its retry state.
        assertEquals(BottomButtonBarUiData.ButtonType.Secondary, model.content().button.type)

        // Price requests succeed again, so the retry can complete.
        pricesFail = false
        model.onAction(CarDetailsScreenUiAction.ChoseDatesOrTariffs)
        // Checked right after the click: in the retry state the button reloads the price instead
        // of opening the tariffs.
        assertTrue(commands.none { it is CarDetailsCommands.OpenTariffs })
        // The retried load brings the price content back.
        waitFor { model.price() is CarDetailsDailyPriceUiData.Content }

        model.onAction(CarDetailsScreenUiAction.ChoseDatesOrTariffs)
        // The tariffs now open for the newly chosen city.
        assertEquals("spb", (commands.last() as CarDetailsCommands.OpenTariffs).regionId)
    }

    /**
     * Price requests are matched by exact path, so a price request carrying a query string would
     * not be counted.
     */
    private fun prices() = requests.filter { it.path == "/v1/bookings/prices" }

    /**
     * Casts the state to Content and throws in any other state, so callers wait first.
     */
    private fun CarDetailsViewModel.content() = stateFlow.value as CarDetailsScreenUiData.Content

    /**
     * Null while the state is not Content, which lets waitFor poll before the first load finishes.
     */
    private fun CarDetailsViewModel.price() = (stateFlow.value as? CarDetailsScreenUiData.Content)?.priceDaily

    /**
     * Polls for up to ten seconds, idling the main looper each round so main-thread work runs. On
     * timeout, check throws IllegalStateException rather than failing an assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Response bodies served by the dispatcher. CALENDAR is used only inside DETAILS.
     */
    internal companion object {
        const val CALENDAR = """{"defaultDeliveryTime":"10:00","minDeliveryTime":"09:00",
            "minStartDateTime":"2026-12-15T10:00","maxStartDate":"2027-03-01","maxPeriodDays":90}"""
        const val DETAILS = """{"id":12,"title":"Haval Jolion","regionCode":"msk",
            "availableRegions":[{"code":"msk","title":"Moscow"},{"code":"spb","title":"Saint Petersburg"}],
            "imageUrls":{"preview":"http://localhost/img/p.png","gallery":["http://localhost/img/1.png"]},
            "options":[{"title":"Heated seats","groupTitle":"Comfort"}],"additionalOptions":[],"carInfo":[],
            "supportInfo":null,"calendar":$CALENDAR}"""
        /**
         * The daily price as a format and a value, which the price text combines.
         */
        const val PRICES = """{"price":{"daily":{"format":"from %s per day","value":"3 000"}}}"""
    }
}
