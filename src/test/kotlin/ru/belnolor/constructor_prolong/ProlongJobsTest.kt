/*
 * Drives the prolong screens through the job rule's dependency graph against canned server
 * answers, then checks what the screens show and which requests went out. The first test opens the
 * constructor and expects an option title and the total's subtitle on screen, with a single
 * constructor request. The second publishes a riding rent and opens the ride card on it. It then
 * opens the confirmation for a chosen tariff and checks that the confirmation request body carries
 * that tariff and its confirmation data. Finally it taps Extend and expects the card to show the
 * header from the rent-info answer.
 */
package ru.belnolor.constructor_prolong

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.ride.builder.ProlongConfirmationFromCarRideBuilder
import ru.belnolor.car.navigation.ride.builder.ProlongConstructorFromCarRideBuilder
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.RentInteractorImpl
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** Prolonging a rent as the ride screen opens its constructor and its confirmation (BuildersModule), and the ride card after it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ProlongJobsTest {

    /**
     * JUnit makes a new test class instance for each test method, so every test gets its own job
     * with its own answers, requests and screens.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the prolong constructor shows the server's durations and their price`() {
        // Option h1 is selected and h2 is not. The test still waits for h2's title "2 h" and for
        // the total's subtitle "300 rub", so both must be rendered.
        job.answer("api/v1/tariff/prolong/constructor", """{"success": true, "tariffId": "t-h1", "title": "Extend",
            "modules": [{"type": "tariffOptionGroup", "title": "Duration", "options": [[
              {"id": "h1", "isSelected": true, "title": "1 h", "subtitle": "300"},
              {"id": "h2", "isSelected": false, "title": "2 h", "subtitle": "550"}]]}],
            "total": {"title": "Total", "subtitle": "300 rub"},
            "confirmationData": {"offer": "h1"},
            "button": {"title": "Extend", "action": {"type": "ok", "actionId": "extend"}}}""")

        // The builder is taken from the job's graph rather than built by hand; its only start
        // param here is the screen title.
        val screen = job.show(job.get<ProlongConstructorFromCarRideBuilder>().build(ProlongConstructorStartParams("Extend the rent")))

        screen.waitFor("2 h")
        screen.waitFor("300 rub")
        // The expected list holds exactly one path, so a repeated load or any other call made by
        // the screen fails this equality.
        assertEquals(listOf("/api/v1/tariff/prolong/constructor"), job.paths())
    }

    @Test
    fun `the prolong confirmation shows the server's terms for the chosen tariff, and accepting them prolongs the ride the card shows`() {
        // The title "Two more hours" is what the test waits for to know the confirmation has
        // loaded.
        job.answer("api/v1/tariff/prolong/confirmation", """{"success": true, "title": "Two more hours",
            "modules": [], "buttonRentStart": {"title": "Extend"},
            "data": {"prolong": "p-3", "minutes": 120}}""")
        // The prolong call only has to succeed; the card's new header comes from the rent-info
        // answer registered next.
        job.answer("api/v1/car-prolong", """{"success": true}""")
        // The header "Until 20:40" differs from the published rent's "Until 18:40", so seeing it
        // on the card proves the card read the rent again after the prolongation.
        job.answer("api/v3/car-rent-info", """{"success": true, "rentId": "rent-7", "rentInfo": {"type": "ride", "header": {"title": "Until 20:40"}}}""")
        // the app's start built the rent's holder on its own address: again, on the job's server
        job.rebuildOnServer(RentInteractorImpl::class)
        // Seeds the rent the ride card first shows, in riding state. Only the header title is
        // asserted on; every other field is left empty or null.
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-7", car = null, refuel = null, destinationZone = null,
                analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
                state = RentState.Ride(
                    header = RentHeader(title = "Until 18:40", subTitle = "Kia Rio", timer = null, topData = null),
                    carParams = null, blocks = emptyList(), buttons = emptyList(), tariff = null,
                    stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("{}", Any::class.java), emptyList(), emptyList())),
                    rideStatus = RentRideStatus.IN_RIDING,
                ),
            ),
        )
        // The card must show the seeded header before the confirmation opens, so the later change
        // to "Until 20:40" is observable.
        val ride = job.show(job.get<CarRideFromCarsBuilder>().build())
        ride.waitFor("Until 18:40")

        // The tariff id "t-2h" and the offer "h2" are the values the request body is checked for
        // below.
        val params = ProlongConfirmationStartParams(tariffId = "t-2h", confirmation = """{"offer":"h2"}""")
        val screen = job.show(job.get<ProlongConfirmationFromCarRideBuilder>().build(params))

        screen.waitFor("Two more hours")
        // single throws if the confirmation path was requested zero times or more than once, so
        // this line also checks there was exactly one such request.
        val asked = JSONObject(job.requests.single { it.path == "/api/v1/tariff/prolong/confirmation" }.body.readUtf8())
        assertEquals("t-2h", asked.getString("tariffId"))
        assertEquals("h2", asked.getJSONObject("confirmationData").getString("offer"))
        // the prolongation is sent, and the ride card reads the prolonged rent before it goes back to the ride;
        // the sheet's sending loader shines without end: frames run only as the clock moves, so the screens can settle
        ShadowChoreographer.setPaused(true)
        screen.tap("Extend")
        // Waits on the ride card, not on the confirmation screen: "Until 20:40" can only come from
        // the rent-info answer.
        ride.waitFor("Until 20:40")
        // The paths list is passed as the failure message, so a missing prolong call shows which
        // requests were sent instead.
        assertTrue(job.paths().toString(), "/api/v1/car-prolong" in job.paths())
    }
}
