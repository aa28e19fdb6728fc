/*
 * Runs SPaySdkApp's payment by bank invoice id from a plain host activity through
 * RedirectActivity. PaymentServer holds the invoice statuses and is reset after each test. pay
 * starts the payment, builds the activity it started and idles the main looper so the SDK's
 * screens settle. closeFailure presses the failure screen's button and returns its subtitle. The
 * callback's PaymentResult lands in result, so each test reads it only after the screen has been
 * closed or has finished.
 */
package spay.sdk

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.api.SPayMethod
import spay.sdk.api.model.SPaymentRequest
import spay.sdk.server.PaymentServer

@RunWith(RobolectricTestRunner::class)
class SPaySdkAppTest {

    /**
     * Set by the payment callback; each payment overwrites it.
     */
    private var result: PaymentResult? = null

    @Before
    fun setUp() {
        // Robolectric plays no media; any sound the screens play is taken as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun tearDown() = PaymentServer.reset()

    /** Pays the invoice the way the app's sberpay feature does and opens the SDK's screen. */
    private fun pay(bankInvoiceId: String): ActivityController<RedirectActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SPaySdkApp.getInstance().pay(
            SPayMethod.WithBankInvoiceId,
            SPaymentRequest(host, "key", bankInvoiceId, "order-1", "merchant", "ru.belnolor") { result = it }
        )
        // The host's shadow holds the intent that pay started; building RedirectActivity from it
        // runs the SDK's flow.
        val controller = Robolectric.buildActivity(RedirectActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Runs the work posted to the main looper, so the screen the caller sees is the outcome.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** Closes the failure screen with its button, as the user does. */
    private fun closeFailure(controller: ActivityController<RedirectActivity>): String {
        val activity = controller.get()
        val subtitle = activity.findViewById<TextView>(R.id.spay_ffp_tv_subtitle).text.toString()
        activity.findViewById<TextView>(R.id.spay_ffp_btn_to_payment_methods).performClick()
        // Idling after the click lets the result be delivered before the activity is checked and
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Destroying the controller ends the finished activity's lifecycle.
        controller.destroy()
        return subtitle
    }

    @Test
    fun `unpaid invoice shows the failure screen and ends in an error, a paid one in success`() {
        val failed = pay("invoice-1")
        assertEquals("Payment failed", failed.get().findViewById<TextView>(R.id.spay_ffp_tv_title).text.toString())
        closeFailure(failed)
        // An invoice with no status set ends in UnexpectedError.
        assertTrue((result as PaymentResult.Error).merchantError is MerchantError.UnexpectedError)

        // With the invoice marked PAID beforehand, the screen finishes by itself and reports
        // success with the order id.
        PaymentServer.setInvoiceStatus("invoice-2", PaymentServer.InvoiceStatus.PAID)
        val paid = pay("invoice-2")
        assertTrue(paid.get().isFinishing)
        paid.destroy()
        assertEquals(PaymentResult.Success("order-1"), result)
    }

    @Test
    fun `a failed payment still ends in its error when the screen is rotated before it is closed`() {
        val failed = pay("invoice-4")
        // recreate rebuilds the activity as a rotation does; the controller then holds the new
        // instance, which closeFailure closes.
        failed.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        closeFailure(failed)
        assertTrue(result.toString(), result is PaymentResult.Error)
    }

    @Test
    fun `without a connection the failure screen tells so and the payment reports no internet`() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network reads as no connection, and the test expects it to decide the
        // outcome even though the invoice is paid.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        PaymentServer.setInvoiceStatus("invoice-3", PaymentServer.InvoiceStatus.PAID)

        val subtitle = closeFailure(pay("invoice-3"))
        // The subtitle shown is the error's own description text.
        assertEquals(MerchantError.NoInternetConnection.description, subtitle)
        assertEquals(MerchantError.NoInternetConnection, (result as PaymentResult.Error).merchantError)
    }
}
