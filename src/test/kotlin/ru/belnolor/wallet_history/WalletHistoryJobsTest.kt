/*
 * Runs the wallet history on the app's Koin graph under AppJobRule, whose server answers each path
 * with the body last set by job.answer, and checks what is shown and which requests go out. One
 * test opens the history through WalletCurrencyHistoryRouter; the other drives
 * WalletHistoryViewModel directly to follow the paging offsets across a failed page and its retry.
 */
package ru.belnolor.wallet_history

import android.app.Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.support.waitFor
import ru.belnolor.wallet_history.navigation.WalletHistoryPath
import ru.belnolor.wallet_history.presentation.WalletHistoryViewCommand
import ru.belnolor.wallet_history.presentation.WalletHistoryViewModel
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

    @Test
    fun `after a later page fails and the user retries, the next scroll asks for the second page`() {
        val path = "/api/v1/wallets/currency/transactions"
        // One hundred entries, amounts -1 ₽ to -100 ₽, so the first page comes back full and
        // scrolling to its end asks for more.
        val fullPage = (1..100).joinToString(",", """{"success":true,"transactions":[""", "]}") { """{"amount":"-$it ₽"}""" }
        job.answer(path, fullPage)
        val viewModel = GlobalContext.get().get<WalletHistoryViewModel> { parametersOf(WalletHistoryPath.CurrencyHistory) }
        val commands = mutableListOf<WalletHistoryViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        viewModel.onInit()
        // Waits for the first page's request and then idles so its result reaches the view model
        // before the scroll.
        job.waitUntil { job.requests.size == 1 }
        job.idle()

        job.answer(path, "{}", code = 500)
        // 90 first visible plus 10 visible reaches the 100 loaded, the end of the list, so the
        // next page is requested; this one gets the 500.
        viewModel.onScrolled(visibleItemCount = 10, firstVisibleItemPosition = 90, totalItemCount = 100)
        job.waitUntil { commands.isNotEmpty() }
        // A full page is served again before pressing retry, so the retry succeeds.
        job.answer(path, fullPage)
        (commands.single() as WalletHistoryViewCommand.ShowError).onActionClick("retry")
        job.waitUntil { job.requests.size == 3 }
        job.idle()
        viewModel.onScrolled(visibleItemCount = 10, firstVisibleItemPosition = 90, totalItemCount = 100)
        job.waitUntil { job.requests.size == 4 }

        // Offsets in request order: 0 for the first page, 100 for the failed one, 0 again for the
        // retry, and 100 for the scroll after it.
        val offsets = job.requests.map { JSONObject(it.body.readUtf8()).getInt("offset") }
        assertEquals(listOf(0, 100, 0, 100), offsets)
    }
}
