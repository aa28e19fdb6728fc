/*
 * Tests RentEndInteractorImpl by wiring it to hand-written fakes that record each call, then
 * checking those records after endRent. The records cover invoices opened, feedback triggers,
 * update permissions, review erasure, first-ride reports and pack syncs. Network traffic goes to
 * the fixture's mock server: each test enqueues one response, calls endRent once, then reads the
 * request the server took. The stop-flow and BLE-flow holders are real objects shared with the
 * interactor, so a test can seed them before the call and read them after. JUnit builds a fresh
 * instance per test, so every counter and list starts empty.
 */
package ru.belnolor.car

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.app.network.error_converter.StopRentResponseErrorConverter
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.dto.ride.StopRentResponse
import ru.belnolor.car.data.mapper.RentEndDtoMapper
import ru.belnolor.car.data.mapper.RentEndRequestMapper
import ru.belnolor.car.data.repo.CarRideParamsRepo
import ru.belnolor.car.data.repo.RentEndInteractorImpl
import ru.belnolor.car.domain.entity.BleFlowInfo
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.rent.domain.RentStopFlowDataHolder
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentUpdateSchedulerPublisher
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceTrigger
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.util.data.LatLon

/** Ending a rent through the interactor: cancelling a booking, finishing a ride, and the server's Bluetooth request. */
@RunWith(RobolectricTestRunner::class)
class RentEndInteractorTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Closed in tearDown. It provides the api, rent publisher, error handler, BLE manager and
     * Bluetooth helper, and the tests read back its publishesAwaited and handledErrors.
     */
    private val fixture = CarServerFixture(app)
    /**
     * Every getter of the fake RentObserver returns this, so each test sets it before endRent;
     * left null, isRentActive would report false.
     */
    private var currentRent: Rent? = null
    private val invoices = mutableListOf<RentInvoiceStartParams>()
    private val feedbacks = mutableListOf<RentFeedbackTrigger>()
    /**
     * Kept in call order, so listOf(false, true) means updates were stopped and then allowed
     * again.
     */
    private val updatesAllowed = mutableListOf<Boolean>()
    private var reviewErased = false
    /**
     * Incremented only by Analytics.sendFtrPayed.
     */
    private var firstRidesReported = 0
    private var packsSynchronized = 0
    /**
     * One holder is passed as both the stop-flow observer and publisher. What a test writes with
     * updateStopFlowData is what the interactor reads, and what the interactor clears shows up in
     * get().
     */
    private val stopFlow = RentStopFlowDataHolder()
    /**
     * A test collects its state to see which BLE flow the interactor announced.
     */
    private val bleFlow = BleFlowInfoStateHolder()
    /**
     * A real repo over private preferences (mode 0 is MODE_PRIVATE).
     */
    private val rideParams = CarRideParamsRepo(app.getSharedPreferences("car_ride", 0))

    /**
     * Built during field initialisation. The trailing also registers
     * StopRentResponseErrorConverter with the fixture for StopRentResponse, before any test runs.
     */
    private val interactor = RentEndInteractorImpl(
        api = fixture.api,
        rentPublisher = fixture.rentPublisher,
        dtoMapper = RentEndDtoMapper(),
        requestMapper = RentEndRequestMapper(),
        rentObserver = object : RentObserver {
            // Never updated; only the getters below matter to these tests.
            override val rentFlow = MutableStateFlow<Rent?>(null)
            override suspend fun fetchCurrentRent() = currentRent
            override fun getCurrentRent() = currentRent
            override fun isRentActive() = currentRent != null
            override fun getLastRent() = currentRent
        },
        rentInvoiceTrigger = object : RentInvoiceTrigger {
            // Each call appends, so a test can check both the count and the parameters.
            override fun trigger(params: RentInvoiceStartParams) {
                invoices += params
            }
        },
        rentFeedbackTriggerPublisher = object : RentFeedbackTriggerPublisher {
            override fun publishTrigger(data: RentFeedbackTrigger) {
                feedbacks += data
            }
        },
        carRideParamsRepo = rideParams,
        reviewDataEraser = object : ReviewDataEraser {
            // Only eraseData is recorded; eraseCache does nothing.
            override fun eraseData() {
                reviewErased = true
            }

            override fun eraseCache() = Unit
        },
        carCloseNotificator = object : CarCloseNotificator {
            // Always reports false, and both setters ignore their argument.
            override fun observe() = MutableStateFlow(false)
            override fun setClosing(closing: Boolean) = Unit
            override fun setVisible(visible: Boolean) = Unit
        },
        carAnalyticsSender = Analytics(),
        challengeShakerPublisher = object : ChallengeShakerPublisher {
            override fun setAvailable(available: Boolean) = Unit
            override fun reset() = Unit
        },
        poiInvalidationTrigger = object : PoiInvalidationTrigger {
            override fun triggerInvalidation() = Unit
        },
        rentErrorHandler = fixture.rentErrorHandler,
        rentUpdateSchedulerPublisher = object : RentUpdateSchedulerPublisher {
            override fun setUpdatesAllowed(allow: Boolean) {
                updatesAllowed += allow
            }
        },
        rentStopFlowDataObserver = stopFlow,
        rentStopFlowDataPublisher = stopFlow,
        bleInteractionManager = fixture.bleInteractionManager,
        deliBluetoothHelper = fixture.bluetoothHelper,
        blePackSynchronizer = object : BlePackSynchronizer {
            override fun start() = Unit
            // Counts calls so a test can check that a finished ride syncs packs exactly once.
            override suspend fun synchronize() {
                packsSynchronized++
            }
        },
        bleFlowInfoStateHolder = bleFlow,
    ).also { fixture.convertErrorsOf(StopRentResponse::class.java, StopRentResponseErrorConverter()) }

    /**
     * An inner class so it can write to firstRidesReported. sendFtrPayed is the only method that
     * records anything.
     */
    private inner class Analytics : CarAnalyticsSender {
        override fun sendSearchByCarNumberButton(source: String, reason: String?) = Unit
        override fun sendReducePriceChips(carId: String) = Unit
        override fun sendFreeCar() = Unit
        override fun sendSearchByCarNumberSuccess(source: String, carId: String) = Unit
        override fun sendOpenInsurance(source: String) = Unit
        override fun sendFtrPayed(rent: Rent?) {
            firstRidesReported++
        }

        override fun sendCancelBooking() = Unit
        override fun sendTariffs(carId: String, carPosition: LatLon, carName: String) = Unit
        override fun sendCarBooking() = Unit
        override fun sendTariffAction(tariffAction: CarTariff.Action) = Unit
        override fun sendRideStatus(rent: Rent?) = Unit
    }

    /**
     * The id "rent-7" is what the feedback and invoice assertions expect; every other field is
     * null, empty or false.
     */
    private fun rent(state: RentState) = Rent(
        id = "rent-7",
        car = null,
        state = state,
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    private val header = RentHeader("", "", null, null)
    /**
     * Paired with RentEndReason.BOOKING in the tests, while riding is paired with
     * RentEndReason.RIDE.
     */
    private val booked = RentState.Book(header, null, emptyList(), emptyList())
    /**
     * A ride in progress (IN_RIDING) whose stop dialog data is empty.
     */
    private val riding = RentState.Ride(
        header = header,
        carParams = null,
        blocks = emptyList(),
        buttons = emptyList(),
        tariff = null,
        stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("", String::class.java), emptyList(), emptyList())),
        rideStatus = RentRideStatus.IN_RIDING,
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun `cancelling a booking asks for feedback when the server shows no invoice`() = runBlocking {
        currentRent = rent(booked)
        // With showInvoice false, a cancelled booking leads to a feedback trigger instead of an
        // invoice.
        fixture.server.enqueue(MockResponse().setBody("""{"success": true, "showInvoice": false}"""))

        interactor.endRent(RentEndOrder.EndFirst(null), RentEndReason.BOOKING)

        assertEquals("/api/v2/car-reserve-cancel", fixture.server.takeRequest().path)
        assertEquals(listOf("rent-7"), feedbacks.map { it.rentId })
        assertTrue(invoices.isEmpty())
        // Updates are turned off before the request and back on after it.
        assertEquals(listOf(false, true), updatesAllowed)
        // The interactor awaits the rent publish once after the cancel.
        assertEquals(1, fixture.publishesAwaited)
    }

    @Test
    fun `a failed cancel goes to the error handler, opens nothing and lets updates run again`() = runBlocking {
        currentRent = rent(booked)
        // A server error, so the cancel request fails.
        fixture.server.enqueue(MockResponse().setResponseCode(500))

        interactor.endRent(RentEndOrder.EndFirst(null), RentEndReason.BOOKING)

        // The failure reaches the error handler exactly once, and no invoice or feedback follows.
        assertEquals(1, fixture.handledErrors.size)
        assertTrue(invoices.isEmpty() && feedbacks.isEmpty())
        assertEquals(listOf(false, true), updatesAllowed)
        assertEquals(1, fixture.publishesAwaited)
    }

    @Test
    fun `finishing a ride sends the parking place, opens the invoice and clears the ride state`() = runBlocking {
        currentRent = rent(riding)
        // Level "2", place "15" is seeded before ending; the request body must carry it and the
        // holder must be cleared afterwards.
        stopFlow.updateStopFlowData { it.copy(parkingPlace = RentStopFlowData.ParkingPlace("2", "15")) }
        // isFirstRide true is what makes sendFtrPayed run once.
        fixture.server.enqueue(MockResponse().setBody("""{"success": true, "showInvoice": false, "isFirstRide": true}"""))

        interactor.endRent(RentEndOrder.EndFirst(null), RentEndReason.RIDE)

        val request = fixture.server.takeRequest()
        assertEquals("POST /api/v5/car-rent-stop", "${request.method} ${request.path}")
        val parking = JSONObject(request.body.readUtf8()).getJSONObject("parking")
        assertEquals("2", parking.getString("level"))
        assertEquals("15", parking.getString("place"))
        // A finished ride always opens the invoice, whatever the server's flag says.
        assertEquals(listOf(RentInvoiceStartParams("rent-7", RentInvoiceReason.FinishRent)), invoices)
        assertTrue(feedbacks.isEmpty())
        assertTrue(reviewErased)
        assertEquals(1, firstRidesReported)
        // The parking place is reset to null after a successful stop.
        assertEquals(null, stopFlow.get().parkingPlace)
        assertEquals(1, packsSynchronized)
        assertEquals(1, fixture.publishesAwaited)
    }

    @Test
    fun `when the server asks for Bluetooth the ride is ended over BLE`() = runBlocking {
        // The BLE finish path needs this toggle enabled.
        fixture.enable(Feature.BleRentFinish)
        currentRent = rent(riding)
        fixture.server.enqueue(MockResponse().setBody(CarServerFixture.bleRequired("CHECK")))
        // Started undispatched, so the collector is already suspended in first() on bleFlow.state
        // before endRent runs; await then yields the first value it received.
        val flowEvent = async(start = CoroutineStart.UNDISPATCHED) { bleFlow.state.first() }

        // runCatching keeps the exception from endRent instead of failing the test, so it can be
        // checked below.
        val error = runCatching { interactor.endRent(RentEndOrder.EndFirst(null), RentEndReason.RIDE) }.exceptionOrNull()

        assertEquals(BleFlowInfo.EndRide, flowEvent.await())
        // No Bluetooth permission under the test: the BLE exchange itself stops there.
        assertTrue(error is BleException.NoPermission)
        // The server's request for Bluetooth is acted on; it is not passed to the error handler as
        // a ShouldUseBleException.
        assertFalse(fixture.handledErrors.any { it is ShouldUseBleException })
        assertTrue(invoices.isEmpty())
        // Only the first stop request hits the server; the BLE path makes no second HTTP call.
        assertEquals(1, fixture.server.requestCount)
    }

    @Test
    fun `a BLE exchange that fails after the server asked for Bluetooth lets updates run again`() = runBlocking {
        fixture.enable(Feature.BleRentFinish)
        currentRent = rent(riding)
        fixture.server.enqueue(MockResponse().setBody(CarServerFixture.bleRequired("CHECK")))

        // The exception is ignored here; only the order of update toggles matters.
        runCatching { interactor.endRent(RentEndOrder.EndFirst(null), RentEndReason.RIDE) }

        assertEquals(listOf(false, true), updatesAllowed)
    }
}
