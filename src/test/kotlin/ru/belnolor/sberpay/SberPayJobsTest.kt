package ru.belnolor.sberpay

import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.ui.SberPayFragment
import ru.belnolor.support.tap
import ru.belnolor.support.tapView
import ru.belnolor.support.waitFor
import spay.sdk.RedirectActivity
import spay.sdk.server.PaymentServer

/**
 * The in-app payment as the payment methods offer it (its SberPay row, SberPayFragmentBuilder): the app's server gives the
 * bank's invoice, the payment SDK's screen pays it against the payment server's stand-in (unpaid
 * unless the test sets it), and the app goes on from the SDK's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class SberPayJobsTest {
    @get:Rule val job = AppJobRule()

    @After
    fun resetPaymentServer() = PaymentServer.reset()

    /** The payment methods offer SberPay once the app's config step has started the SDK (ConfigInteractor); its row opens the payment. */
    private fun startPayment(invoice: String) = run {
        job.answer("api/v1/payment-methods", """{"success":true,"modules":[{"type":"paymentMethodModule","items":[
            {"type":"wallet","title":"Wallet"},{"type":"sberPay","title":"SberPay","action":{"type":"ok","actionId":"addSberPay"}}]}]}""")
        job.answer("api/v1/add-sberpay", """{"success":true,"merchantLogin":"deli","bankInvoiceId":"$invoice","orderNumber":"order-1"}""")
        job.get<SberPayProvider>().initialize()
        val params = PaymentMethodsStartParams(PaymentMethodStage.Settings, PaymentMethodsStartParams.Destination.PaymentMethods)
        val host = job.open<FragmentActivity>(job.started { job.get<PaymentMethodsFeatureRouter>().openPaymentMethods(params) }).get()
        host.tap("SberPay")
        host to job.open<RedirectActivity>(checkNotNull(shadowOf(host).nextStartedActivity) { "SberPay opened no payment" })
    }

    @Test
    fun `a paid invoice is confirmed on the app's server and the payment screen closes`() {
        PaymentServer.setInvoiceStatus("invoice-2", PaymentServer.InvoiceStatus.PAID)
        job.answer("api/v1/finish-add-sberpay", """{"success":true}""")

        val (host, sdk) = startPayment("invoice-2")
        // the SDK's screen finished itself on the payment; the system destroys it
        assertTrue(sdk.get().isFinishing)
        sdk.destroy()
        job.idle()

        assertEquals(listOf("/api/v1/add-sberpay", "/api/v1/finish-add-sberpay"), job.paths().filter { "sberpay" in it })
        assertTrue(host.supportFragmentManager.fragments.none { it is SberPayFragment })
    }

    @Test
    fun `an unpaid invoice ends on the SDK's failure screen, and its button brings the app's payment error`() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }

        val (host, sdk) = startPayment("invoice-1")
        sdk.get().waitFor(sdk.get().getString(spay.sdk.R.string.spay_default_client_exception_message_error_title_text))
        sdk.get().tapView(spay.sdk.R.id.spay_ffp_btn_to_payment_methods)
        assertTrue(sdk.get().isFinishing)
        sdk.destroy()

        host.waitFor(host.getString(R.string.sber_pay_error_title))
        assertEquals(listOf("/api/v1/add-sberpay"), job.paths().filter { "sberpay" in it })
    }
}
