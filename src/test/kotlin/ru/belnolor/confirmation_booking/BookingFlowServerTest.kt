/*
 * Tests BookingRepo and BookingInteractorImpl together against a MockWebServer, with every DTO
 * mapper on the path built for real. Hand-made JsonReader, FieldSerializer and ApiUrlProvider
 * implementations take the place of the app's. The first test loads a tariff confirmation, passes
 * its reservation data to placeBooking, then checks both request bodies and the stored result. The
 * second makes the reservation fail. Mappers that should never be reached are proxies that throw,
 * and the fake rent publisher and error handler record what reaches them.
 */
package ru.belnolor.confirmation_booking

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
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
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.TextUiBlock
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
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.entity.BookCarData
import ru.belnolor.confirmation_booking.data.api.BookingApi
import ru.belnolor.confirmation_booking.data.interactor.BookCarResultStateHolder
import ru.belnolor.confirmation_booking.data.interactor.BookingInteractorImpl
import ru.belnolor.confirmation_booking.data.mapper.BookingDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.BookingTariffDtoMapper
import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.entity.BookOrder
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingFlowConfirmationData
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** Booking a car: the tariff confirmation screen's data, then the reservation it hands on, against the booking server. */
@RunWith(RobolectricTestRunner::class)
class BookingFlowServerTest {

    /**
     * Built lazily once and shared by every test instance, since JUnit creates a new instance per
     * test.
     */
    private companion object {
        val gson: Gson by lazy {
            GsonBuilder().registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory).create()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(BookingApi::class.java)

    /**
     * A JsonReader backed by Gson: parseJson uses JsonParser, and the map methods let Gson parse
     * into a plain Map.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val resourceManager = ResourceManagerImpl(app)
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    /**
     * The URL provider returns each URL as given, null as empty, and points every BFF at
     * localhost. The rating goal mapper is an unused proxy, so any call to it fails the test.
     */
    private val actionMapper = ActionDtoMapper(
        object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
            override val bffUrl = "http://localhost/"
            override val apiUrl = "http://localhost/"
        },
        DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        unused(RatingGoalDtoMapper::class.java),
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    /**
     * Serializes with Gson under the Any class, so deserialize gives back Gson's generic maps,
     * lists and numbers rather than the original type.
     */
    private val fieldSerializer = object : FieldSerializer {
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }
    /**
     * One colours mapper is shared by the list item mapper and its icon mapper.
     */
    private val colorsMapper = ControlColorsDtoMapper()
    private val badgeMapper = BadgeDtoMapper(gson, Json)
    private val buttonMapper = ButtonDtoMapper(actionMapper)
    /**
     * Real module mapping, which the first test relies on to turn text modules into TextUiBlock.
     */
    private val moduleMapper = ModuleDtoMapper(
        actionMapper, buttonMapper, SizeDtoMapper(), resourceManager, BackgroundDtoMapper(), badgeMapper,
        ListItemDtoMapper(
            actionMapper, resourceManager, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
        ),
        InfoTopicDtoMapper(), gson,
    )

    private var publishesAwaited = 0
    /**
     * Errors the fake RentErrorHandler received; the refused booking should add exactly one.
     */
    private val handledErrors = mutableListOf<Throwable>()
    /**
     * Holds the last book-car result; get() stays null after the refused booking.
     */
    private val results = BookCarResultStateHolder()
    /**
     * One repo serves both the confirmation load and the reservation, so both requests share the
     * server's queue.
     */
    private val repo = BookingRepo(
        api = api,
        tariffMapper = BookingTariffDtoMapper(
            resourceManager = resourceManager,
            jsonReader = jsonReader,
            // No payment-methods module in these answers.
            commonMapper = CommonConfirmationDataDtoMapper(
                moduleMapper, buttonMapper, analyticsMapper, unused(PaymentMethodDtoMapper::class.java),
            ),
        ),
        dtoMapper = BookingDtoMapper(jsonReader),
    )
    /**
     * The interactor under test: publish does nothing and awaitPublish is counted. Errors are
     * recorded, while handleErrorWithResult hands back its fallback.
     */
    private val interactor = BookingInteractorImpl(
        bookingRepo = repo,
        rentPublisher = object : RentPublisher {
            override fun publish(rent: Rent?) = Unit
            override suspend fun awaitPublish() {
                publishesAwaited++
            }
        },
        rentErrorHandler = object : RentErrorHandler {
            override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T = result
            override suspend fun handleError(err: Throwable) {
                handledErrors += err
            }
        },
        bookCarPublisher = results,
    )

    /**
     * Any call on the proxy throws AssertionError, including toString, equals and hashCode, which
     * a Proxy also routes through the handler.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            throw AssertionError("${method.name} is not expected here")
        } as T

    @After
    fun tearDown() = server.shutdown()

    /**
     * runBlocking lets the suspending repo and interactor calls run straight from the test.
     */
    @Test
    fun `the confirmed tariff's reservation is what the booking sends, and the result follows the new rent`() = runBlocking {
        // A title, one text module and one blank one, plus reservation data that the booking must
        // send back.
        server.enqueue(
            MockResponse().setBody(
                """{"title": "Kia Rio, per minute",
                    "modules": [{"type": "text", "content": "Free waiting 15 min"}, {"type": "text", "content": "  "}],
                    "reservationData": {"offer": "o-17", "price": 12}}"""
            )
        )
        // The reservation answer, whose consent flag is expected in the result holder.
        server.enqueue(MockResponse().setBody("""{"success": true, "showPartnerCarsConsent": true}"""))
        val source = BookingConfirmationSource.CarInfo("card")

        val confirmation = repo.getTariffConfirmation(
            BookingConfirmationStartParams(
                tariffId = "t-1", confirmation = null, carId = "car-9", selectedInsurancesIds = emptyList(), source = source,
            )
        )
        // The cast fails the test if the confirmation's flow is not booking data; its reservation
        // is the one placed below.
        val reservation = (confirmation.flow as BookingFlowConfirmationData).reservationData
        interactor.placeBooking(BookOrder.BookFirst(BookingInfo(reservation = reservation, source = source)))

        // Requests are taken in the order made: first the confirmation load, carrying the car id
        // and the CarInfo label card.
        val confirmRequest = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("car-9", confirmRequest.getString("carId"))
        assertEquals("card", confirmRequest.getString("source"))
        // No insurance chosen: the field is left out rather than sent empty.
        assertTrue(!confirmRequest.has("insuranceOptions"))
        assertEquals("Kia Rio, per minute", confirmation.common.title)
        // A blank text module gives no block.
        assertEquals(listOf("Free waiting 15 min"), confirmation.common.uiBlocks.map { (it as TextUiBlock).content })
        // Without a server button the default one carries the booking terms.
        assertEquals(app.getString(R.string.confirmation_legal_booking), confirmation.common.actionButton.title)

        // Then the reservation, at the v4 reserve path.
        val reserve = server.takeRequest()
        assertEquals("/api/v4/car-reserve", reserve.path)
        val body = JSONObject(reserve.body.readUtf8())
        assertEquals("o-17", body.getJSONObject("reservationData").getString("offer"))
        // A CarInfo source is not a MaaS rent; the Maas source in the next test sends true.
        assertEquals(false, body.getBoolean("isMaaSRent"))
        // After the reservation, the interactor waited for one rent publish and stored the
        // server's consent flag.
        assertEquals(1, publishesAwaited)
        assertEquals(BookCarData(showPartnerCarsConsent = true), results.get())
    }

    @Test
    fun `a refused booking goes to the rent error handler and publishes nothing`() = runBlocking {
        // Only one answer is queued: the reservation is refused with 409, and no confirmation is
        // loaded.
        server.enqueue(MockResponse().setResponseCode(409))

        // BookingInfo with only a source; the Maas source marks the request as a MaaS rent.
        interactor.placeBooking(BookOrder.BookFirst(BookingInfo(source = BookingConfirmationSource.Maas)))

        assertEquals(true, JSONObject(server.takeRequest().body.readUtf8()).getBoolean("isMaaSRent"))
        // The failure reaches the error handler once, no rent publish is awaited and no result is
        // stored.
        assertEquals(1, handledErrors.size)
        assertEquals(0, publishesAwaited)
        assertNull(results.get())
    }
}
