package ru.belnolor.wallet_history

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.support.waitFor
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

/** The wallet's history as the wallet screens open it (WalletCurrencyHistoryRouter), on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class WalletHistoryJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the wallet's history lists the transactions the server sends`() {
        job.answer("/api/v1/wallets/currency/transactions", """{"success":true,"transactions":[{"reason":"Ride to the airport","amount":"-350 ₽"}]}""")

        // the history's loading row shines without end; the frames wait for the clock, not for each idle
        ShadowChoreographer.setPaused(true)
        val screen = job.open<Activity>(job.started { job.get<WalletCurrencyHistoryRouter>().openCurrencyHistory(it) }).get()

        screen.waitFor("Ride to the airport")
        assertEquals(listOf("/api/v1/wallets/currency/transactions"), job.paths())
    }
}
