package spay.sdk

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.api.SPayMethod
import spay.sdk.api.model.SPaymentRequest
import spay.sdk.server.PaymentServer

@RunWith(RobolectricTestRunner::class)
class SPaySdkAppTest {

    @After
    fun tearDown() = PaymentServer.reset()

    /** Pays the invoice the way the app's sberpay feature does and returns what its callback got. */
    private fun pay(bankInvoiceId: String): PaymentResult? {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: PaymentResult? = null
        SPaySdkApp.getInstance().pay(
            SPayMethod.WithBankInvoiceId,
            SPaymentRequest(host, "key", bankInvoiceId, "order-1", "merchant", "ru.belnolor") { result = it }
        )
        val intent = shadowOf(host).nextStartedActivity
        Robolectric.buildActivity(RedirectActivity::class.java, intent).setup().destroy()
        return result
    }

    @Test
    fun `unpaid invoice ends in an error, a paid one in success`() {
        val unpaid = pay("invoice-1")
        assertTrue((unpaid as PaymentResult.Error).merchantError is MerchantError.UnexpectedError)

        PaymentServer.setInvoiceStatus("invoice-2", PaymentServer.InvoiceStatus.PAID)
        assertEquals(PaymentResult.Success("order-1"), pay("invoice-2"))
    }

    @Test
    fun `without a connection the payment reports no internet`() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        PaymentServer.setInvoiceStatus("invoice-3", PaymentServer.InvoiceStatus.PAID)

        val result = pay("invoice-3") as PaymentResult.Error
        assertEquals(MerchantError.NoInternetConnection, result.merchantError)
    }
}
