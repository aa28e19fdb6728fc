package ru.belnolor.feedback

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastUiHandler
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history.navigation.starter.RentInvoiceFromRentsHistoryStarter
import ru.belnolor.support.tap
import ru.belnolor.support.tapView
import ru.belnolor.support.waitFor

/**
 * Feedback after the rent: FeedbackRateRentStarter has no members and nothing asks Koin for it; the
 * rate sheet opens from the rent invoice's (and the ride details') stars, through their routers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FeedbackRateRentJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `a star chosen on the rent's invoice opens the rate sheet, which sends that rating`() {
        job.answer("api/v6/invoices/5", """{"success": true, "data": {
          "header": {"title": "Ride finished"},
          "items": [{"type": "rate", "title": "Rate the ride"}]}}""")
        job.answer("api/v1/feedback/rent-finished", """{"success":true,"title":"How was the ride?","button":{"title":"Send"},
          "comment":{"placeholder":"Anything else?","maxLength":200},"ratings":[{"value":2,"categories":[]}]}""")
        job.answer("api/v2/feedback/rent-finished", """{"success":true,"title":"Thanks!","subtitle":"","isAppFeedbackRequired":false}""")

        // the sheet's loading rows shine without end: frames run only as the clock moves, so the screen can settle
        ShadowChoreographer.setPaused(true)
        val toasts = CopyOnWriteArrayList<ToastCommands>()
        job.get<ToastUiHandler>().commands.onEach { toasts += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val screen = job.open<Activity>(job.started {
            job.get<RentInvoiceFromRentsHistoryStarter>().start(it, RentInvoiceStartParams("5", RentInvoiceReason.FinishRent))
        }).get()
        screen.waitFor("Rate the ride")
        // the second star of the invoice's review card
        screen.tapView(ru.belnolor.design_system.R.id.B1)

        screen.tap("Send")
        repeat(40) { if (toasts.isEmpty()) job.idle(1) }
        val sent = job.requests.single { it.method == "POST" }
        assertEquals("/api/v2/feedback/rent-finished", sent.path)
        assertEquals("""{"rentId":5,"rating":2,"source":"invoice"}""", sent.body.readUtf8())
        assertEquals(listOf("/api/v6/invoices/5", "/api/v1/feedback/rent-finished?rentId=5", "/api/v2/feedback/rent-finished"),
            job.paths().filter { "invoices" in it || "feedback" in it })
        // the server's thanks go to the app's toast
        assertEquals("Thanks!", (toasts.single() as ToastCommands.ShowToast).uiData.title)
    }
}
