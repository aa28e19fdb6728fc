/*
 * Tests for the car-park interactor, built here with a real actions repository and real request
 * mappers on top of CarServerFixture's mock server. The fixture supplies the API, the rent
 * publisher, the error handler and the BLE manager, and it records the errors handed to the
 * handler and the rent publishes that were awaited. Each test queues its server answers in the
 * order the calls take them, then checks the recorded requests, the outcome of the call, and the
 * fixture's counters.
 */
package ru.belnolor.car

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.app.network.error_converter.CarParkResponseErrorConverter
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.car.data.dto.rent_stop_map.CarParkResponse
import ru.belnolor.car.data.interactor.CarParkInteractorImpl
import ru.belnolor.car.data.mapper.car.CarOpenRequestDtoMapper
import ru.belnolor.car.data.mapper.ParkingRequestDtoMapper
import ru.belnolor.car.data.mapper.car.CarParkRequestDtoMapper
import ru.belnolor.car.data.repo.CarActionsRepoImpl
import ru.belnolor.car.data.repo.ParkingRequestRepo
import ru.belnolor.car.domain.entity.BleFlowInfo
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.data.LatLon

/** Pausing a ride (parking the car) and resuming it through the interactor, against the car server. */
@RunWith(RobolectricTestRunner::class)
class CarParkInteractorTest {

    /**
     * A new fixture is made for each test instance and closed in tearDown, so queued answers and
     * counters never carry over between tests.
     */
    private val fixture = CarServerFixture(RuntimeEnvironment.getApplication())
    private val bleFlow = BleFlowInfoStateHolder()
    /**
     * The also step registers CarParkResponseErrorConverter for CarParkResponse answers, so park
     * answers are read through that converter.
     */
    private val interactor = CarParkInteractorImpl(
        bluetoothHelper = fixture.bluetoothHelper,
        carActionsRepo = CarActionsRepoImpl(
            carApi = fixture.api,
            rentPublisher = fixture.rentPublisher,
            rentErrorHandler = fixture.rentErrorHandler,
            carParkRequestMapper = CarParkRequestDtoMapper(),
            carOpenRequestMapper = CarOpenRequestDtoMapper(),
        ),
        bleInteractionManager = fixture.bleInteractionManager,
        bleFlowInfoStateHolder = bleFlow,
    ).also { fixture.convertErrorsOf(CarParkResponse::class.java, CarParkResponseErrorConverter()) }

    @After
    fun tearDown() = fixture.close()

    @Test
    fun `parking sends the place and resuming opens the car, each waiting for the new rent`() = runBlocking {
        // Two plain successes are queued: the first is taken by the park request and the second by
        // the open request, following the call order below.
        fixture.server.enqueue(MockResponse().setBody("""{"success": true}"""))
        fixture.server.enqueue(MockResponse().setBody("""{"success": true}"""))

        interactor.closeCar(RentMutateOrder.MUTATOR_FIRST, LatLon(55.75, 37.61))
        interactor.stopRent(RentMutateOrder.MUTATOR_FIRST)

        // MockWebServer's takeRequest returns the requests in arrival order, so the first one
        // taken must be the park request.
        val park = fixture.server.takeRequest()
        assertEquals("POST /api/v3/car-park", "${park.method} ${park.path}")
        // The place travels as a nested coordinates object, and a delta of 0.0 requires the exact
        // doubles 55.75 and 37.61.
        val coordinates = JSONObject(park.body.readUtf8()).getJSONObject("coordinates")
        assertEquals(55.75, coordinates.getDouble("lat"), 0.0)
        assertEquals(37.61, coordinates.getDouble("lon"), 0.0)
        assertEquals("/api/v2/car-open", fixture.server.takeRequest().path)
        // A count of two means each call waited for a new rent to be published once.
        assertEquals(2, fixture.publishesAwaited)
    }

    @Test
    fun `the parking check sends the spot and reads the address, an answer without fields reads as no parking`() = runBlocking {
        val repo = ParkingRequestRepo(api = fixture.api, mapper = ParkingRequestDtoMapper())
        fixture.server.enqueue(
            MockResponse().setBody(
                """{"success": true, "isParkingAvailable": true, "coordinates": {"lat": 55.7, "lon": 37.6},
                    "address": {"city": "Moscow", "street": "Tverskaya", "building": "1", "formatted": "Tverskaya 1"}}"""
            )
        )
        // The second answer has no parking fields, so the test can check the defaults it produces:
        // parking unavailable, an empty city and LatLon.zero.
        fixture.server.enqueue(MockResponse().setBody("""{"success": true}"""))

        val parking = repo.requestParking(LatLon(55.7, 37.6), "stop")
        val nothing = repo.requestParking(LatLon(55.7, 37.6), "stop")

        // Only the first request body is read; the "stop" argument is sent unchanged as the state
        // field.
        val request = JSONObject(fixture.server.takeRequest().body.readUtf8())
        assertEquals("stop", request.getString("state"))
        assertEquals(55.7, request.getJSONObject("coordinates").getDouble("lat"), 0.0)
        assertTrue(parking.isParkingAvailable)
        assertEquals("Tverskaya 1", parking.address.formatted)
        assertEquals(LatLon(55.7, 37.6), parking.coordinates)
        assertEquals(false, nothing.isParkingAvailable)
        assertEquals("", nothing.address.city)
        assertEquals(LatLon.zero, nothing.coordinates)
    }

    @Test
    fun `a refused park is handed to the rent error handler and fails the call`() = runBlocking {
        // The refusal is a success:false answer carrying error code 7.
        fixture.server.enqueue(MockResponse().setBody("""{"success": false, "errorCodes": [7]}"""))

        val error = runCatching { interactor.closeCar(RentMutateOrder.MUTATOR_FIRST, null) }.exceptionOrNull()

        // The failed call throws, the handler receives that very same exception object, and no
        // publish is awaited because the call never succeeded.
        assertTrue(error is IllegalStateException)
        assertEquals(listOf(error), fixture.handledErrors)
        assertEquals(0, fixture.publishesAwaited)
    }

    @Test
    fun `when the server asks for Bluetooth the park goes over BLE with the server's commands`() = runBlocking {
        // BleRide is switched on, so the interactor may take the Bluetooth route when the server
        // asks for it.
        fixture.enable(Feature.BleRide)
        fixture.server.enqueue(MockResponse().setBody(CarServerFixture.bleRequired("SET_PARK")))
        // UNDISPATCHED runs the collector straight away until it suspends in first(), so it is
        // already listening before closeCar emits the flow state.
        val flowEvent = async(start = CoroutineStart.UNDISPATCHED) { bleFlow.state.first() }

        val error = runCatching { interactor.closeCar(RentMutateOrder.MUTATOR_FIRST, null) }.exceptionOrNull()

        // The handler received the server's request to use Bluetooth as a ShouldUseBleException;
        // the connection string and the single SET_PARK command with a 50 ms delay come from the
        // fixture's bleRequired answer.
        val serverAsked = fixture.handledErrors.single() as ShouldUseBleException
        assertEquals("car-42", serverAsked.bleParams.connectionString)
        assertEquals(BleCommandType.SET_PARK, serverAsked.bleParams.commands.single().identifier)
        assertEquals(50L, serverAsked.bleParams.commands.single().delayAfterInMs)
        assertEquals(BleFlowInfo.Park, flowEvent.await())
        // No Bluetooth permission under the test: the BLE exchange itself stops there.
        assertTrue(error is BleException.NoPermission)
        // A single request means the Bluetooth route sends nothing more to the server after the
        // first answer.
        assertEquals(1, fixture.server.requestCount)
    }
}
