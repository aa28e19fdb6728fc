/*
 * Runs the debts flows inside the whole DeliApp through AppJobRule. As used here, the rule scripts
 * the local server's answer for a path and hands out objects from the app's graph. It also shows
 * fragments or opens started activities, and lists the paths and requests the server received. One
 * test shows the unpaid-debts sheet built from a real debts load and taps its pay button; the
 * other starts the pay feature and expects its screen to pay and finish.
 */
package ru.belnolor.debt

import android.app.Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.DebtsFragmentFromCarsBuilder
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.domain.interactor.DebtsUnpaidInteractor
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.debt.navigation.DebtsUnpdaidStartParams
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** Paying debts as the app opens it, against a debts service on this machine (it answers paid only where a test says so). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class DebtsJobsTest {
    @get:Rule val job = AppJobRule()

    @Test
    fun `the map's debt check shows the server's debts in a sheet, and its pay button pays them`() {
        // The pay button's action params are the body the test expects the pay call to post.
        job.answer("api/v1/debts", """{"success":true,"data":{"hasUnpaid":true},"ui":{"title":"You have a debt",
            "items":[{"createdAt":"5 March","description":"Ride","amount":"350 RUB"}],
            "buttons":[{"title":"Pay 350 RUB","action":{"type":"ok","actionId":"payDebts","params":{"debts":["r1"]}}}]}}""")
        job.answer("api/v1/debts/pay", """{"success":true,"data":{"hasUnpaid":false}}""")
        // what the map's debt check does on start (CheckDebtEffect), with the server's debts
        val debts = runBlocking { job.get<DebtsUnpaidInteractor>().loadUnpaidDebts() }
        val params = DebtsStartParams(DebtsStartParams.Destination.UnpaidDetails(DebtsUnpdaidStartParams(debts.uiPayload!!)))

        val screen = job.show(job.get<DebtsFragmentFromCarsBuilder>().createFragment(params))
        screen.waitFor("350 RUB")
        screen.tap("Pay 350 RUB")
        job.idle()

        // The load comes first, then the pay call the button triggers.
        assertEquals(listOf("/api/v1/debts", "/api/v1/debts/pay"), job.paths())
        assertEquals("""{"debts":["r1"]}""", job.requests.last().body.readUtf8())
    }

    @Test
    fun `a ride's pay button opens the payment screen, which pays the ride and closes`() {
        job.answer("api/v1/debts/pay", """{"success":true,"data":{"hasUnpaid":false}}""")
        val params = DebtsStartParams(
            DebtsStartParams.Destination.Pay(
                PayStartParams(RentsHistoryEntityType.RIDE, PayStartSource.HISTORY, entityId = "r1", payFullParams = """{"sum":350}"""),
            ),
        )

        val screen = job.open<Activity>(job.started { job.get<DebtsPayFeatureRouter>().start(params) }).get()

        assertEquals("DebtsPayHostActivity", screen.javaClass.simpleName)
        assertEquals(listOf("/api/v1/debts/pay"), job.paths())
        // payFullParams goes to the server unchanged as the body.
        assertEquals("""{"sum":350}""", job.requests.single().body.readUtf8())
        // The screen finishes once the payment succeeds.
        assertTrue(screen.isFinishing)
    }
}
