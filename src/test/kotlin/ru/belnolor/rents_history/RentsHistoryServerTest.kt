package ru.belnolor.rents_history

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

    private companion object {
        // The history item types are registered once on the shared typed-items factory, as the
        // feature module does; a second registration of the same label is refused.
        val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapterFactory(RentsHistoryItemsAdapterProvider.createAdapterFactory())
                .create()
        }
    }

    private val server = MockWebServer().apply { start() }

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(RentHistoryApi::class.java)

    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val resourceManager = ResourceManagerImpl(RuntimeEnvironment.getApplication())
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    private val actionMapper = ActionDtoMapper(
        object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
            override val bffUrl = "http://localhost/"
            override val apiUrl = "http://localhost/"
        },
        DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        object : RatingGoalDtoMapper {
            override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals in the history")
        },
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    private val fieldSerializer = object : FieldSerializer {
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }
    private val colorsMapper = ControlColorsDtoMapper()
    private val badgeMapper = BadgeDtoMapper(gson, Json)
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

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a page of rides is read with its cars, costs and map flags, and the link to the next page`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"unpaid":"1 unpaid ride","links":{"next":"2"},"items":[
                {"id":"r1","car":{"title":"Kia Rio","vehicleNumber":"a001aa77"},
                 "cost":{"value":350.5,"unit":"RUB","title":"Ride"},"route":{"map":"all"}},
                {"id":"r2","route":{"map":"disabled"}},
                {"id":"r3"}]}"""
            )
        )

        val rides = RidesInteractor(api, mapper).getRidesData(page = null)

        assertEquals("GET /api/v3/profile/rents", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals("1 unpaid ride", rides.unpaid)
        assertEquals("2", rides.links?.next)
        assertEquals(listOf("r1", "r2", "r3"), rides.items.map { it.rentId })
        assertEquals(listOf(true, false, false), rides.items.map { it.shouldLoadMap })
        with(rides.items.first()) {
            assertEquals("Kia Rio", car.title)
            assertEquals("a001aa77", car.vehicleNumber)
            assertEquals(CostInfo(350.5, "RUB", "Ride"), cost)
            assertNull(payInfo)
        }
    }

    @Test
    fun `the next page is asked for by its link, and a page without items is an empty last page`() = runBlocking {
        server.enqueue(MockResponse().setBody("{}"))

        val rides = RidesInteractor(api, mapper).getRidesData(page = "2")

        assertEquals("/api/v3/profile/rents?page=2", server.takeRequest().path)
        assertTrue(rides.items.isEmpty())
        assertNull(rides.links?.next)
    }

    @Test
    fun `payment details keep their type and lay the billing rows out by kind`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"data":{"id":"p1","type":"tollRoad","rent":{"id":"r1"},"items":[
                {"type":"billing","items":[{"type":"group","title":"Toll road","items":[
                  {"type":"default","texts":{"start":"Section","end":"120"}},
                  {"type":"default","texts":{"start":"Section","middle":"x2","end":"240"}},
                  {"type":"total","texts":{"start":"Total","end":"360"}}]}]}]}}"""
            )
        )

        val details = HistoryPaymentsInteractor(api, mapper).getPaymentDetailsData("p1", "tollRoad")

        assertEquals("/api/v1/profile/violations/p1?type=tollRoad", server.takeRequest().path)
        assertEquals(HistoryPaymentDetailsData.Type.TollRoad, details.type)
        assertEquals("r1", details.rentId)
        val group = (details.blocks.single() as RentsHistoryBillingUiBlock).items.single()
            as RentsHistoryBillingUiBlock.GroupUiBlock
        val (plain, tripled, total) = group.items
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
        server.enqueue(MockResponse().setBody("""{"data":{"id":"p2","type":"parkingFine"}}"""))

        val details = HistoryPaymentsInteractor(api, mapper).getPaymentDetailsData("p2", "parkingFine")

        assertEquals(HistoryPaymentDetailsData.Type.Unknown("parkingFine"), details.type)
        assertTrue(details.blocks.isEmpty())
    }
}
