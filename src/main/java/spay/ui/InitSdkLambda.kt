package spay.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import spay.sdk.SPaySdkApp
import spay.sdk.api.SPaySdkInitConfig

// Lambda для инициализации SDK
internal fun SPaySdkApp.initSdk(context: Context, sdkConfig: SPaySdkInitConfig): suspend CoroutineScope.() -> Unit = {
    initLocalSecuredSharedPrefs(context)
    cacheConfigToSharedPreferences(sdkConfig)
    instance = null
}
