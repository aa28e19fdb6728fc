package spay.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayMethod
import spay.sdk.api.SPaySdkInitConfig
import spay.sdk.api.SdkReadyCheckResult
import spay.sdk.api.model.SPaymentRequest
import spay.ui.AppComponent
import spay.ui.AppContainer
import spay.ui.SessionRepository

/**
 * Entry point of the payment SDK: initialised once from the app, then asked whether it can pay and
 * to pay an order in its own screen (RedirectActivity).
 */
class SPaySdkApp private constructor() {

    /**
     * Set by a successful initialize; null before.
     */
    var initConfig: SPaySdkInitConfig? = null
        private set

    /**
     * The payment RedirectActivity is showing; only one at a time.
     */
    internal var currentRequest: SPaymentRequest? = null

    fun initialize(application: Application, sPaySdkInitConfig: SPaySdkInitConfig) {
        initConfig = sPaySdkInitConfig
        sPaySdkInitConfig.initCallback(InitializationResult.Success)
    }

    fun isReadyForSPaySdk(context: Context, callback: (SdkReadyCheckResult) -> Unit) {
        callback(
            if (initConfig != null) SdkReadyCheckResult.Ready
            else SdkReadyCheckResult.NotReady("SPaySdk is not initialized")
        )
    }

    /**
     * Opens the payment screen over the request's activity; the result goes to the request's
     * callback when the screen closes.
     */
    fun pay(spayMethod: SPayMethod, sPaymentRequest: SPaymentRequest) {
        currentRequest = sPaymentRequest
        AppContainer.appComponent = AppComponent(SessionRepository(sPaymentRequest.bankInvoiceId))
        sPaymentRequest.activity.startActivity(
            Intent(sPaymentRequest.activity, RedirectActivity::class.java)
        )
    }

    companion object {
        private val instance = SPaySdkApp()

        @JvmStatic
        fun getInstance(): SPaySdkApp = instance
    }
}
