/*
 * Drives the rent invoice through the whole app. AppJobRule answers the invoice path with a
 * prepared body, the trip history's starter opens the screen, and the tests wait for texts from
 * that body to appear. The first test also checks which path was requested. The second detaches
 * and reattaches the invoice fragment and expects its content to show again.
 */
package ru.belnolor.rent.invoice

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.rent.invoice.ui.RentInvoiceFragment
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.rents_history.navigation.starter.RentInvoiceFromRentsHistoryStarter
import ru.belnolor.support.waitFor

/** The rent invoice as the trip history opens it (StartersModule), against an invoice server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RentInvoiceJobsTest {

    /**
     * JUnit builds a new instance of the class for each test, so each test gets a fresh rule
     * object.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the invoice shows the rent's rows the server sent`() {
        job.answer("api/v6/invoices/rent-5", """{"success": true, "data": {
          "header": {"title": "Ride finished"},
          "items": [
            {"type": "invoice", "items": [
              {"type": "default", "texts": {"start": "Ride", "end": "200"}},
              {"type": "total", "texts": {"start": "Total", "end": "250"}}]}]}}""")

        val screen = job.open<Activity>(job.started {
            job.get<RentInvoiceFromRentsHistoryStarter>().start(it, RentInvoiceStartParams("rent-5", RentInvoiceReason.FinishRent))
        }).get()

        screen.waitFor("Ride finished")
        screen.waitFor("250")
        // The path is checked with a leading slash, unlike the one passed to answer. The assertion
        // message prints every recorded path, so a miss shows what was actually requested.
        assertTrue(job.paths().toString(), "/api/v6/invoices/rent-5" in job.paths())
    }

    @Test
    fun `the invoice comes back when its view is made anew`() {
        job.answer("api/v6/invoices/rent-5", """{"success": true, "data": {
          "header": {"title": "Ride finished"},
          "items": [{"type": "invoice", "items": [{"type": "total", "texts": {"start": "Total", "end": "250"}}]}]}}""")
        val screen = job.open<AppCompatActivity>(job.started {
            job.get<RentInvoiceFromRentsHistoryStarter>().start(it, RentInvoiceStartParams("rent-5", RentInvoiceReason.FinishRent))
        }).get()
        screen.waitFor("250")

        // single throws unless exactly one RentInvoiceFragment is attached. Detaching destroys the
        // fragment's view but keeps the fragment itself. Idling the main looper runs whatever was
        // posted in between. Attaching then builds the view anew, and that new view must show the
        // total again.
        val invoice = screen.supportFragmentManager.fragments.single { it is RentInvoiceFragment }
        screen.supportFragmentManager.beginTransaction().detach(invoice).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.beginTransaction().attach(invoice).commitNow()

        screen.waitFor("250")
    }
}
