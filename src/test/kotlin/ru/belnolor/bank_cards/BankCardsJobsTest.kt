package ru.belnolor.bank_cards

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.support.waitFor

/** The payment methods as the app opens them, against a payments service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class BankCardsJobsTest {
    @get:Rule val job = AppJobRule()

    @Test
    fun `the settings' payment methods list the server's methods of their stage`() {
        job.answer("api/v1/payment-methods", """{"success":true,"modules":[{"type":"paymentMethodModule","items":[
            {"type":"wallet","title":"Wallet"},{"type":"card","id":"7","title":"Visa 1234","isMain":true}]}]}""")
        val params = PaymentMethodsStartParams(PaymentMethodStage.Settings, PaymentMethodsStartParams.Destination.PaymentMethods)

        val screen = job.open<Activity>(job.started { job.get<PaymentMethodsFeatureRouter>().openPaymentMethods(params) }).get()

        screen.waitFor("Visa 1234")
        screen.waitFor("Wallet")
        assertEquals(listOf("/api/v1/payment-methods?stage=${PaymentMethodStage.Settings.value}"), job.paths())
    }
}
