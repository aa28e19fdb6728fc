/*
 * Tests for the car screens built through the app's own dependency graph: the booking card, the
 * ride card, the stop sheet, the car preview and the car info screen. Each test either publishes a
 * rent state or programs server answers on the rule's mock server. It then builds a fragment from
 * one of the cars builders, shows it through the rule and checks the texts on screen or the
 * requests the server recorded. In the shown tests, the rent is always published before the card
 * is built and shown, so the card starts with that rent already set. The `job` rule supplies the
 * objects, the server, the recorded requests and looper control.
 */
package ru.belnolor.car

import android.os.Looper
import androidx.core.view.isVisible
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.belnolor_core.databinding.FragmentDeliSheetBinding
import ru.belnolor.car.ui.stop.RentStopFragment
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarInfoFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarPreviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.block.car_actions.CarAction
import ru.belnolor.rent.domain.entity.block.car_actions.CarActionsUiBlock
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.RentInteractorImpl
import ru.belnolor.rent.domain.interactor.RentPublisher
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.domain.entity.MainMapToastActionState.HideAndRemove
import ru.belnolor.cars.domain.entity.MainMapToastActionState.SetToast
import ru.belnolor.cars.domain.entity.MainMapToastActionState.ToastType
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastUiHandler
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature

/** One car's jobs as the cars screen builds them (BuildersModule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CarJobsTest {

    /**
     * JUnit 4 makes a new test-class instance for each test, so every test gets its own rule, with
     * its own object graph, server and request log.
     */
    @get:Rule val job = AppJobRule()

    /**
     * Only the state differs between tests; the id is fixed at "rent-7", every optional part is
     * null and the analytics fields are empty strings.
     */
    private fun rent(state: RentState) = Rent(
        id = "rent-7", car = null, state = state, refuel = null, destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
    )

    /**
     * There is no timer by default; the countdown test adds one with copy, so the subtitle "Kia
     * Rio" stays the same everywhere.
     */
    private fun header(title: String) = RentHeader(title = title, subTitle = "Kia Rio", timer = null, topData = null)

    @Test
    fun `the booking card shows the booked rent and its buttons`() {
        // The rent is booked with one button, titled "Cancel", whose action id is
        // carReserveCancel; the test checks only that the title is shown, not what the action
        // does.
        job.get<RentPublisher>().publish(
            rent(
                RentState.Book(
                    header = header("Booked"), carParams = null, blocks = emptyList(),
                    buttons = listOf(ActionButtonUiBlock(id = "cancel", title = "Cancel", action = UiBlockAction.Ok(actionId = "carReserveCancel"))),
                ),
            ),
        )
        // The whole decor view is searched, so a text anywhere in the shown window counts, and the
        // texts found are printed if the assertion fails.
        val shown = shownTexts(job.show(job.get<CarBookFromCarsBuilder>().build()).window.decorView)

        assertTrue(shown.toString(), "Booked" in shown && "Cancel" in shown)
    }

    @Test
    fun `the booking card shows each of its car action groups`() {
        // Each group holds one action in the INITIAL state, with a single state carrying the
        // title; for example, group("horn", "Horn") must make "Horn" appear on the card.
        fun group(id: String, title: String) = CarActionsUiBlock(
            id, listOf(CarAction(id, CarAction.StateId.INITIAL, listOf(CarAction.State(CarAction.StateId.INITIAL, title, null)))),
        )
        job.get<RentPublisher>().publish(
            rent(RentState.Book(header = header("Booked"), carParams = null, blocks = listOf(group("horn", "Horn"), group("lights", "Lights")), buttons = emptyList())),
        )
        val shown = shownTexts(job.show(job.get<CarBookFromCarsBuilder>().build()).window.decorView)

        assertTrue(shown.toString(), "Horn" in shown && "Lights" in shown)
    }

    @Test
    fun `the preview of a car tapped on the map shows the car the server sent`() {
        // The expected path at the end of the test shows that the car id travels as the query
        // parameter carId; the details and button in the body become the texts the test waits for.
        job.answer(
            "api/v1/car-info-preview",
            """{"success": true,
               "car": {"carId": "car-7", "carModel": "Kia Rio", "details": [{"items": [{"title": "5 seats"}]}]},
               "buttons": [{"title": "Book"}]}""",
        )
        val fragment = job.get<CarPreviewFromCarsBuilder>().createFragment(CarPreviewStartParams(CarInfoId.Id(CarId("car-7"))))
        val screen = job.show(fragment)

        screen.waitFor("Kia Rio")
        screen.waitFor("Book")
        // Comparing whole lists checks that exactly one request reached the server during the
        // test, and that it was the preview request for car-7.
        assertEquals(listOf("/api/v1/car-info-preview?carId=car-7"), job.paths())
    }

    @Test
    fun `the car's info shows the car and the tariffs the server sent`() {
        job.answer(
            "api/v3/car-info",
            """{"success": true, "carId": "car-7", "title": "Kia Rio",
               "carDetails": [{"items": [{"title": "5 seats"}, {"title": "Automatic"}]}],
               "carFeatures": {"items": [{"title": "Child seat"}]}}""",
        )
        job.answer(
            "api/v2/tariff/cards",
            """{"success": true, "tariffs": {"preview": {"activeItemsMode": "full", "items": [
               {"title": "Per minute", "action": "selectTariff", "tariffId": "t-1", "confirmationData": {"offer": "o-3"}}]}}}""",
        )
        val fragment = job.get<CarInfoFromCarsBuilder>()
            .createFragment(CarInfoStartParams(CarInfoId.Id(CarId("car-7")), source = "map", zoom = 15f, isCardExpanded = true))
        val screen = job.show(fragment)

        screen.waitFor("Kia Rio")
        screen.waitFor("Per minute")
        // startsWith plus contains is used because the query may carry more parameters than carId,
        // in any order.
        assertTrue(job.paths().toString(), job.paths().any { it.startsWith("/api/v3/car-info?") && "carId=car-7" in it })
        assertTrue(job.paths().toString(), job.paths().any { it.startsWith("/api/v2/tariff/cards?") && "carId=car-7" in it })
    }

    @Test
    fun `the car's info shows the promised-payment toast the map kept, and hides it once the payment is taken`() {
        // This provider turns on PromisedPayment only; every other feature reads as off for as
        // long as it stays installed.
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                override fun read(feature: FeatureToggle) = feature == Feature.PromisedPayment
            }
        }
        job.answer("api/v3/car-info", """{"success": true, "carId": "car-7", "title": "Kia Rio"}""")
        val toasts = CopyOnWriteArrayList<ToastCommands>()
        // The Unconfined collector runs on whichever thread emits, and a CopyOnWriteArrayList
        // keeps the appends safe for the reads made on the test thread.
        job.get<ToastUiHandler>().commands.onEach { toasts += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // the map's debt check keeps the offer's toast for the car's info
        val toastState = job.get<MainMapToastActionStatePublisher>()
        // The toast is published before the info screen exists, so the screen has to pick up a
        // toast that was already kept rather than one sent while it is open.
        toastState.publish(SetToast(ToastType.PromisedPayment, ToastNotificationUiBlock.Information("Pay later", "", null)))
        val screen = job.show(
            job.get<CarInfoFromCarsBuilder>().createFragment(CarInfoStartParams(CarInfoId.Id(CarId("car-7")), source = "map", zoom = 15f, isCardExpanded = true)),
        )

        screen.waitFor("Kia Rio")
        // The loop checks up to 40 times, idling the rule by one step each time, until a ShowToast
        // arrives; the next line then requires it to be the only command so far.
        repeat(40) { if (toasts.none { it is ToastCommands.ShowToast }) job.idle(1) }
        assertTrue(toasts.toString(), toasts.single() is ToastCommands.ShowToast)
        // the promised payment is taken (PromisedPaymentViewModel): its toast is hidden and removed
        toastState.publish(HideAndRemove(ToastType.PromisedPayment))
        // The same polling pattern waits for HideToast, and the assertion needs it to be the
        // latest command, with nothing after it.
        repeat(40) { if (ToastCommands.HideToast !in toasts) job.idle(1) }
        assertEquals(ToastCommands.HideToast, toasts.last())
    }

    @Test
    fun `the ride card shows the running rent and its park button asks the park restrictions`() {
        job.get<RentPublisher>().publish(
            rent(
                RentState.Ride(
                    header = header("On the way"), carParams = null, blocks = emptyList(),
                    buttons = listOf(ActionButtonUiBlock(id = "park", title = "Park", action = UiBlockAction.Ok(actionId = "carPark"))),
                    tariff = null,
                    stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("{}", Any::class.java), emptyList(), emptyList())),
                    rideStatus = RentRideStatus.IN_RIDING,
                ),
            ),
        )
        // The restriction requests are made with the test's default server answers; this test does
        // not program an answer for them.
        val screen = job.show(job.get<CarRideFromCarsBuilder>().build())

        screen.waitFor("On the way")
        screen.tap("Park")
        // Idling lets the tap's network work finish, so the second restriction request is recorded
        // before the log is read.
        job.idle()
        // the rent's restrictions are asked when the card opens, the park's when the button is tapped
        assertEquals(
            listOf("""{"actionType":"rent"}""", """{"actionType":"park"}"""),
            job.requests.filter { it.path == "/api/v2/car-action-restrictions" }.map { it.body.readUtf8() },
        )
    }

    @Test
    fun `the ride card counts its timer down`() {
        job.get<RentPublisher>().publish(
            rent(
                RentState.Ride(
                    header = header("On the way").copy(timer = RentHeader.Timer(secondsLeft = 600, hexColor = "#00ff00")),
                    carParams = null, blocks = emptyList(), buttons = emptyList(), tariff = null,
                    stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("{}", Any::class.java), emptyList(), emptyList())),
                    rideStatus = RentRideStatus.IN_RIDING,
                ),
            ),
        )
        val screen = job.show(job.get<CarRideFromCarsBuilder>().build())

        // 600 seconds left shows as "10:00". Waiting then for "09:5" passes on anything from 09:59
        // to 09:50, which proves the timer went down without depending on exact timing.
        screen.waitFor("10:00")
        screen.waitFor("09:5")
    }

    @Test
    fun `the stop sheet's photo step shows the loader while the camera data loads, and takes no second tap`() {
        // A bare success on the restrictions lets the stop sheet open. Its one button, "Take
        // photos", carries the action id camera, which leads to the camera request held below.
        job.answer("api/v2/car-action-restrictions", """{"success": true}""")
        job.answer("api/v1/rent-action/stop", """{"success": true, "header": {"title": "Where is the car?"}, "modules": [],
            "buttons": [{"title": "Take photos", "action": {"type": "ok", "actionId": "camera"}}]}""")
        // the server holds the camera data until the sheet has been looked at
        val cameraAsked = AtomicInteger()
        val cameraData = CountDownLatch(1)
        // The rule's dispatcher is saved, so every request except the camera one still gets the
        // answers programmed above.
        val answers = job.server.dispatcher
        job.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path != "/api/v1/rent-action/stop/camera") return answers.dispatch(request)
                cameraAsked.incrementAndGet()
                // Holding the answer for up to ten seconds keeps the camera request in flight,
                // which is the window in which the loader must show and a second tap must be
                // ignored. The answer that follows is a 500.
                cameraData.await(10, TimeUnit.SECONDS)
                return MockResponse().setResponseCode(500)
            }
        }
        // the app's start built the rent's holder on its own address: again, on the job's server
        job.rebuildOnServer(RentInteractorImpl::class)
        job.get<RentPublisher>().publish(
            rent(
                RentState.Ride(
                    header = header("On the way"), carParams = null, blocks = emptyList(),
                    buttons = listOf(ActionButtonUiBlock(id = "stop", title = "Finish", action = UiBlockAction.Ok(actionId = "carRentStop"))),
                    tariff = null,
                    stopInfo = RentStopInfo(RentStopInfo.DialogData(SerializedField("{}", Any::class.java), emptyList(), emptyList())),
                    rideStatus = RentRideStatus.IN_RIDING,
                ),
            ),
        )
        // the sheet's loader shines without end: frames run only as the clock moves, so the screen can settle
        ShadowChoreographer.setPaused(true)
        val screen = job.show(job.get<CarRideFromCarsBuilder>().build())
        screen.tap("Finish")
        screen.tap("Take photos")
        // The sheet is searched one level down, among the child fragments of the activity's
        // fragments; single() fails the test if none or more than one is found.
        val sheet = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<RentStopFragment>().single()
        // The loader is reached by binding the sheet's root view to its view binding, so the check
        // reads the same view the sheet shows.
        val loader = FragmentDeliSheetBinding.bind(sheet.requireView().findViewById(ru.belnolor.belnolor_core.R.id.deli_sheet_root)).secondLoader

        try {
            // This waits until the held camera request has reached the server exactly once and the
            // loader is visible, or until settle runs out of time.
            settle { cameraAsked.get() == 1 && loader.isVisible }
            assertTrue("the sheet shows no loader while the camera data loads", loader.isVisible)
            screen.tap("Take photos")
            // clone() reads a copy of each recorded body, so the body buffers are not used up by
            // this count. Exactly one restriction request naming camera means the second tap sent
            // none.
            assertEquals(1, job.requests.count { it.path == "/api/v2/car-action-restrictions" && "camera" in it.body.clone().readUtf8() })
            assertEquals(1, cameraAsked.get())
        } finally {
            // Releasing the latch in finally frees the blocked server thread even when an
            // assertion fails, so the server can answer and shut down.
            cameraData.countDown()
        }
    }

    @Test
    fun `the booking card comes back when its view is made anew`() {
        job.get<RentPublisher>().publish(
            rent(RentState.Book(header = header("Booked"), carParams = null, blocks = emptyList(), buttons = emptyList())),
        )
        val card = job.get<CarBookFromCarsBuilder>().build()
        val screen = job.show(card)

        // Detaching and then attaching destroys the card's view and makes a new one; commitNow
        // applies each step at once, in this order.
        screen.supportFragmentManager.beginTransaction().detach(card).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(card).commitNow()
        // Running the posted main-thread work lets anything the new view scheduled finish before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(card.isAdded && card.view != null)
    }

    /** Lets the screen work (server answers, frames, delays) until [done], for up to ten seconds of the machine's time. */
    private fun settle(done: () -> Boolean) {
        // The deadline uses wall-clock time, while the looper's own clock is moved separately, by
        // 100 ms on each pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each pass runs the main-thread work that falls due within the next 100 ms. The short
            // sleep lets server and background threads progress; for example, a one-second delay
            // on the screen takes about ten passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
