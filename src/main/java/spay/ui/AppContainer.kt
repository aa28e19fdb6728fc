package spay.ui

/**
 * The SDK's components for the payment in progress; set by SPaySdkApp.pay.
 */
internal object AppContainer {
    var appComponent: AppComponent? = null
}
