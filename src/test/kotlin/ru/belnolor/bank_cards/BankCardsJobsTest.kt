/*
 * Opens the bank-card and payment-method screens through the app's own starters and routers inside
 * AppJobRule. There, job.answer sets a canned reply for a path, and job.requests and job.paths
 * show what the app asked for. Each test checks both what the screen shows and the exact requests
 * the app made.
 */
package ru.belnolor.bank_cards

import android.app.Activity
import android.webkit.WebView
import androidx.core.view.allViews
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.routing.BankCardsStarter
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.support.waitFor
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig

/** The bank cards and the payment methods as the app opens them, against a payments service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class BankCardsJobsTest {
    @get:Rule val job = AppJobRule()

    @Test
    fun `the profile's card start opens the bank's page that the server gives for adding a card`() {
        // This reply is served for the add-card path, and its redirectUrl is the page the web view
        // must load.
        job.answer("api/v1/bank-cards/add", """{"success":true,"redirectUrl":"https://bank.localhost/form"}""")
        // the app's file loader, which its start sets once the splash has run (DeliAppInitializer); the web view reads it
        FileLoaderConfig.setLoader(job.get<FileLoader>())

        // The screen is opened as a plain Activity because only its window's views are inspected.
        val screen = job.open<Activity>(job.started { job.get<BankCardsStarter>().start(it) }).get()
        // Idling lets the screen make its request and load the page before the WebView is looked
        // for.
        job.idle()

        // single fails if the window holds no WebView or more than one.
        val page = screen.window.decorView.allViews.filterIsInstance<WebView>().single()
        // The Robolectric shadow records the last URL passed to loadUrl.
        assertEquals("https://bank.localhost/form", shadowOf(page).lastLoadedUrl)
        // Exactly one request was made, a POST to the add-card path.
        assertEquals("POST /api/v1/bank-cards/add", job.requests.single().let { "${it.method} ${it.path}" })
    }

    @Test
    fun `the settings' payment methods list the server's methods of their stage`() {
        // The one module holds two items, a wallet and a card, and both must be listed.
        job.answer("api/v1/payment-methods", """{"success":true,"modules":[{"type":"paymentMethodModule","items":[
            {"type":"wallet","title":"Wallet"},{"type":"card","id":"7","title":"Visa 1234","isMain":true}]}]}""")
        val params = PaymentMethodsStartParams(PaymentMethodStage.Settings, PaymentMethodsStartParams.Destination.PaymentMethods)

        val screen = job.open<Activity>(job.started { job.get<PaymentMethodsFeatureRouter>().openPaymentMethods(params) }).get()

        screen.waitFor("Visa 1234")
        screen.waitFor("Wallet")
        // The stage reaches the server as a query parameter holding
        // PaymentMethodStage.Settings.value, and it is the only request made.
        assertEquals(listOf("/api/v1/payment-methods?stage=${PaymentMethodStage.Settings.value}"), job.paths())
    }

    @Test
    fun `the bank cards list shows the cards the server keeps`() {
        // Two cards are given, one main (is_main 1) and one not (is_main 0), and both titles must
        // appear.
        job.answer("api/v1/bank-cards", """{"success":true,"cards":[{"id":"1","pan":"** 1234","title":"Visa","is_main":1,"type":"card"},
            {"id":"2","pan":"** 5678","title":"Mir","is_main":0,"type":"card"}]}""")

        // The list is opened with both start parameters null.
        val screen = job.open<Activity>(job.started { job.get<BankCardsStarter>().openBankCards(it, BankCardsListStartParams(null, null)) }).get()

        screen.waitFor("Mir")
        screen.waitFor("Visa")
        // The list is fetched once, with no query.
        assertEquals(listOf("/api/v1/bank-cards"), job.paths())
    }
}
