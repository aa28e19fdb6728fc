package spay.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.server.PaymentServer
import spay.ui.FailurePaymentFragment

/**
 * The SDK's payment screen: started by SPaySdkApp.pay, it has the order paid through the payment
 * server and hands the result to the request's callback once, when it closes.
 */
class RedirectActivity : AppCompatActivity() {

    /**
     * Set by the SDK's components; the SDK's bottom sheets read their view models through it.
     */
    var viewModelFactory: ViewModelProvider.Factory? = null

    private var result: PaymentResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = SPaySdkApp.getInstance().currentRequest
        if (request == null) {
            finish()
            return
        }
        if (savedInstanceState != null) {
            @Suppress("DEPRECATION")
            result = lastCustomNonConfigurationInstance as PaymentResult?
            return
        }
        val paid = if (!isOnline()) {
            PaymentResult.Error(deviceInfo(), request.orderNumber, MerchantError.NoInternetConnection)
        } else {
            when (PaymentServer.payOnline(request.apiKey, request.merchantLogin, request.bankInvoiceId)) {
                PaymentServer.InvoiceStatus.PAID -> PaymentResult.Success(request.orderNumber)
                PaymentServer.InvoiceStatus.PROCESSING -> PaymentResult.Processing(request.orderNumber)
                PaymentServer.InvoiceStatus.UNPAID -> PaymentResult.Error(
                    deviceInfo(), request.orderNumber, MerchantError.UnexpectedError("Оплата не прошла")
                )
            }
        }
        result = paid
        if (paid is PaymentResult.Error) {
            // The user reads why on the failure screen; its button closes this activity.
            showFailure(paid.merchantError)
        } else {
            finishRedirect(this)
        }
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onRetainCustomNonConfigurationInstance(): Any? = result

    private fun showFailure(error: MerchantError) {
        val failure = FailurePaymentFragment()
        if (error is MerchantError.NoInternetConnection) {
            failure.arguments = Bundle().apply {
                putInt("title", R.string.spay_default_client_exception_message_error_title_text)
                putString("subTitleMsg", error.description)
            }
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, failure).commit()
    }

    /**
     * Closing the screen before a result was reached counts as a cancelled payment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isFinishing) return
        val sdk = SPaySdkApp.getInstance()
        val request = sdk.currentRequest ?: return
        sdk.currentRequest = null
        request.callback(result ?: PaymentResult.Cancel(request.orderNumber))
    }

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    private fun deviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"

    companion object {
        @JvmStatic
        fun finishRedirect(activity: RedirectActivity) {
            activity.finish()
        }
    }
}
