/*
 * Exercises RentInteractorImpl wired to real Gson and real DTO mappers. RentServer, a RentApi
 * implementation, answers fetchRentInfo from a JSON string or throws IOException when that string
 * is null. Its answerAfter gate can hold a fetch open. The tests check mapping into RentState, the
 * current and last rent holders, error mapping to RentUpdateException, and a rule for concurrent
 * callers: while requestInProgress is true, a second fetchCurrentRent call shares the running
 * fetch's result or failure. Car features, geo zones and rating goals throw if reached, which
 * confirms that the sample answers never touch them.
 */
package ru.belnolor.rent.domain

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.app_config.data.interactor.AppValuesStorageImpl
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.car.data.dto.rent_stop_map.ParkingRequest
import ru.belnolor.cars.data.dto.CarFeatureDto
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapperImpl
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.common.domain.interactor.TimeProvider
import ru.belnolor.common.domain.mapper.JsonReader
import kotlinx.serialization.json.Json
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderAdditionalDtoMapperImpl
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.TypedIconDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.geo_zones.data.dto.GeoJsonFeature
import ru.belnolor.geo_zones.data.dto.GeoJsonProperties
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.rent.data.RentStateAdapterProvider
import ru.belnolor.rent.data.api.RentApi
import ru.belnolor.rent.data.dto.RentResponse
import ru.belnolor.rent.data.interactor.RentUpdateScheduler
import ru.belnolor.rent.data.mapper.ParkingDtoMapper
import ru.belnolor.rent.data.mapper.RentBlocksDtoMapper
import ru.belnolor.rent.data.mapper.RentCameraDtoMapper
import ru.belnolor.rent.data.mapper.RentCarActionsDtoMapper
import ru.belnolor.rent.data.mapper.RentCarMapper
import ru.belnolor.rent.data.mapper.RentResponseMapper
import ru.belnolor.rent.data.mapper.RentStopDtoMapper
import ru.belnolor.rent.data.mapper.RentTimerMutator
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

@RunWith(RobolectricTestRunner::class)
class RentInteractorImplTest {

    /** The rent server: answers the current rent as JSON, or fails while offline. */
    private class RentServer(private val gson: Gson) : RentApi {
        /**
         * Holds the JSON the next answer is parsed from. Null makes fetchRentInfo throw
         * IOException("offline").
         */
        var json: String? = null
        /** While set, an answer waits until it completes. */
        var answerAfter: CompletableDeferred<Unit>? = null
        /**
         * Waits on the gate if one is set, then parses with the test's Gson, so the registered
         * rent-state adapter factory decides which RentState subtype the answer becomes.
         */
        override suspend fun fetchRentInfo(): RentResponse {
            answerAfter?.await()
            return gson.fromJson(json ?: throw IOException("offline"), RentResponse::class.java)
        }
        /**
         * These endpoints throw if called, so any test that reached them would fail.
         */
        override suspend fun stopRent(refresh: Boolean) = throw IOException("not used")
        override suspend fun stopParking(body: ParkingRequest) = throw IOException("not used")
        override suspend fun stopCamera() = throw IOException("not used")
    }

    /**
     * The same Gson parses server answers and is passed to the mappers, so both use the rent-state
     * adapter factory.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(RentStateAdapterProvider.createRentStateAdapterFactory())
        .create()
    private val server = RentServer(gson)
    /**
     * main maps to Dispatchers.Default because there is no Android main looper in these coroutine
     * calls.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Default
        override fun main(isImmediate: Boolean) = Dispatchers.Default
        override val io = Dispatchers.IO
    }
    /**
     * A JsonReader built on Gson; the map methods give Gson's generic maps for any JSON object.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val resourceManager = ResourceManagerImpl(RuntimeEnvironment.getApplication())
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    private val detailsMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper()))
    /**
     * URLs resolve against localhost. The rating-goal mapper throws because no sample rent carries
     * goals.
     */
    private val actionMapper = ActionDtoMapper(
        object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
            override val bffUrl = "http://localhost/"
            override val apiUrl = "http://localhost/"
        },
        detailsMapper,
        object : RatingGoalDtoMapper {
            override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals in a rent")
        },
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    private val buttonMapper = ButtonDtoMapper(actionMapper)

    // The rents below carry no car features and no destination zone
    private val noCarFeatures = object : CarFeaturesDtoMapper {
        override fun mapFeature(dto: CarFeatureDto): CarFeature = error("no car features")
        override fun mapFeatures(dtoList: List<CarFeatureDto>) = dtoList.map(::mapFeature)
    }
    private val noZones = object : GeoZoneMapper {
        // mapCombiner returns null when zone data is absent and throws only if some is present.
        override fun mapCombiner(type: GeoZoneType, data: List<GeoJsonFeature?>?) = data?.let { error("no zones") }
        override fun outerRing(feature: List<List<List<Number>>?>?) = error("no zones")
        override fun holes(feature: List<List<List<Number>>?>?) = error("no zones")
        override fun mapProperties(type: GeoZoneType, properties: GeoJsonProperties?) = error("no zones")
    }
    /**
     * Round-trips values through Gson JSON and tags every value as Any, so deserialize gives
     * Gson's generic structures rather than the original type.
     */
    private val fieldSerializer = object : FieldSerializer {
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }
    private val colorsMapper = ControlColorsDtoMapper()
    private val badgeMapper = BadgeDtoMapper(gson, Json)
    private val moduleMapper = ModuleDtoMapper(
        actionMapper, buttonMapper, SizeDtoMapper(), resourceManager, BackgroundDtoMapper(), badgeMapper,
        ListItemDtoMapper(
            actionMapper, resourceManager, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
        ),
        InfoTopicDtoMapper(), gson,
    )

    /**
     * The interactor uses this as its request-in-progress flag. The concurrency tests poll it to
     * know that a fetch has started and is held at the gate.
     */
    private val requestInProgress = InMemoryCache(false)

    /**
     * Both rent holders start empty. innerRentHolder keeps only the latest value and drops older
     * ones when a new one arrives.
     */
    private val interactor = RentInteractorImpl(
        rentApi = server,
        rentResponseMapper = RentResponseMapper(
            carFeaturesDtoMapper = noCarFeatures,
            buttonDtoMapper = buttonMapper,
            rentBlocksDtoMapper = RentBlocksDtoMapper(
                moduleMapper,
                RentCarActionsDtoMapper(TypedIconDtoMapper(), analyticsMapper, actionMapper),
            ),
            resourceManager = resourceManager,
            rentCarMapper = RentCarMapper(LocationDtoMapper(CoordinatesDtoMapper()), CarInfoHeaderDtoMapperImpl()),
            headerAdditionalDtoMapper = HeaderAdditionalDtoMapperImpl(),
            actionMapper = actionMapper,
            gson = gson,
            geoZoneMapper = noZones,
        ),
        dispatchersProvider = dispatchers,
        rentTimerMutator = RentTimerMutator(TimeProvider()),
        currentRentHolder = MutableStateFlow(null),
        lastRentHolder = MutableStateFlow(null),
        rentRequestProgressCache = requestInProgress,
        timeProvider = TimeProvider(),
        rentUpdateScheduler = RentUpdateScheduler(
            CoroutineRunner(dispatchers), InMemoryCache(false), TickerProvider(), MutableSharedFlow(),
        ),
        innerRentHolder = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST),
        rentStopDtoMapper = RentStopDtoMapper(HeaderDtoMapper(SizeDtoMapper()), moduleMapper, buttonMapper),
        parkingDtoMapper = ParkingDtoMapper(),
        rentCameraDtoMapper = RentCameraDtoMapper(fieldSerializer),
        appValuesStorage = AppValuesStorageImpl(
            RuntimeEnvironment.getApplication().getSharedPreferences("rent-test", 0),
            DefaultAppValues(resourceManager),
        ),
        rentStopFlowDataPublisher = RentStopFlowDataHolder(),
        fieldSerializer = object : FieldSerializer {
            // Unlike fieldSerializer above, this serializer deserializes every field to null.
            override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
            override fun deserialize(field: SerializedField): Any? = null
        },
    )

    /**
     * A ride answer must map the header title, the timer and the nested tariff stats. The same
     * mapped object must then come back from getCurrentRent and rentFlow.
     */
    @Test
    fun `the rent the server holds reaches the rent observers`() = runBlocking {
        server.json = """{"rentId":"r1","rentInfo":{"type":"ride",
            "header":{"title":"On the way","timer":{"secondsLeft":90,"color":"#00ff00"}},
            "tariffStatus":{"style":"peach","title":"Minutes","currentStats":[{"items":[[{"title":"km","subtitle":"5"}]]}]}}}"""

        val rent = interactor.fetchCurrentRent()

        assertEquals("r1", rent?.id)
        val ride = rent?.state as RentState.Ride
        assertEquals("On the way", ride.header.title)
        assertEquals(90L, ride.header.timer?.secondsLeft)
        // currentStats is a list of blocks, and each block's items are rows of cells. Here the
        // single cell's "subtitle" must arrive as subTitle.
        assertEquals("5", ride.tariff?.currentStats?.single()?.items?.single()?.single()?.subTitle)
        // This checks identity, not equality: the interactor is expected to keep and hand out the
        // exact object it mapped.
        assertSame(rent, interactor.getCurrentRent())
        assertSame(rent, interactor.rentFlow.first())
        assertTrue(interactor.isRentActive())
    }

    @Test
    fun `an ended rent clears the current one, a failed fetch keeps it`() = runBlocking {
        server.json = """{"rentId":"r1","rentInfo":{"type":"booking","header":{"title":"Booked"}}}"""
        val booked = interactor.fetchCurrentRent()

        // With no JSON the server throws IOException. The interactor must surface it as the shared
        // RENT_UPDATE_ERROR instance and leave the booked rent in place.
        server.json = null
        try {
            interactor.fetchCurrentRent()
            fail("an offline server must fail the rent update")
        } catch (e: RentUpdateException) {
            assertSame(RentUpdateException.RENT_UPDATE_ERROR, e)
        }
        assertSame(booked, interactor.getCurrentRent())

        // A null rentId means there is no active rent. The current rent must become null, and the
        // rent seen before must be reported as the last one.
        server.json = """{"rentId":null}"""
        assertNull(interactor.fetchCurrentRent())
        assertNull(interactor.getCurrentRent())
        assertSame(booked, interactor.getLastRent())
    }

    /**
     * The first fetch is held at the gate. A second call made while the progress flag is set must
     * wait and return r2 from the held fetch, not the r1 already cached.
     */
    @Test
    fun `a rent asked for while a fetch runs is the one that fetch brings, not the one before`() = runBlocking {
        server.json = """{"rentId":"r1","rentInfo":{"type":"booking","header":{"title":"Booked"}}}"""
        interactor.fetchCurrentRent()

        server.json = """{"rentId":"r2","rentInfo":{"type":"booking","header":{"title":"Booked"}}}"""
        val answer = CompletableDeferred<Unit>().also { server.answerAfter = it }
        val running = async(Dispatchers.Default) { interactor.fetchCurrentRent() }
        // The second call starts only after the first has set the flag, so it takes the waiting
        // path rather than starting its own fetch.
        while (requestInProgress.value != true) delay(10)
        val waiting = async(Dispatchers.Default) { interactor.fetchCurrentRent() }
        // Gives the second caller time to start waiting before the gate opens.
        delay(200)
        answer.complete(Unit)

        assertEquals("r2", running.await()?.id)
        assertEquals("r2", waiting.await()?.id)
    }

    /**
     * The failure variant of the case above: the waiting caller must get the same
     * RENT_UPDATE_ERROR. withTimeout turns a hang into a TimeoutCancellationException, which would
     * fail the assertSame rather than block the run.
     */
    @Test
    fun `a rent asked for while a fetch runs fails with that fetch`() = runBlocking {
        server.json = null
        val answer = CompletableDeferred<Unit>().also { server.answerAfter = it }
        val running = async(Dispatchers.Default) { runCatching { interactor.fetchCurrentRent() } }
        while (requestInProgress.value != true) delay(10)
        val waiting = async(Dispatchers.Default) { runCatching { withTimeout(5_000) { interactor.fetchCurrentRent() } } }
        delay(200)
        answer.complete(Unit)

        assertSame(RentUpdateException.RENT_UPDATE_ERROR, running.await().exceptionOrNull())
        assertSame(RentUpdateException.RENT_UPDATE_ERROR, waiting.await().exceptionOrNull())
    }
}
