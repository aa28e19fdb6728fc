/*
 * Obtains an HMS push token on a background dispatcher and reports it to the caller as a
 * PushTokenResult on the main thread. Each request first ensures auto-init is on, then reads the
 * app id from the AGConnect config, then asks HmsInstanceId for the token.
 */
package ru.belnolor.deli_push_provider_universal.service

import android.content.Context
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.belnolor.deli_push_provider.data.PushTokenResult
import ru.belnolor.deli_push_provider.service.DeliPushTokenService
import ru.belnolor.deli_push_provider_universal.data.enableAutoInit

internal class HmsDeliPushTokenService(
    private val context: Context
) : DeliPushTokenService {
    /**
     * Switches to the main dispatcher, so the callback runs on the main thread whichever thread
     * produced the result.
     */
    private suspend fun dispatch(
        onResult: (PushTokenResult) -> Unit,
        result: PushTokenResult
    ) = withContext(Dispatchers.Main) { onResult(result) }

    /**
     * Запрос push-токена.
     * @param result обработчик результата запроса.
     */
    @Suppress("SwallowedException")
    override fun requestToken(result: (PushTokenResult) -> Unit) {
        // requestToken returns immediately, and all steps below run on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            @Suppress("TooGenericExceptionCaught")
            try {
                HmsMessaging.getInstance(context).enableAutoInit()
                val appId = AGConnectServicesConfig.fromContext(context)
                    .getString("client/app_id")
                val hmsToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                // A null, empty or blank token becomes an Error, so Success always carries a
                // non-blank token.
                val token = hmsToken.takeIf { !it.isNullOrBlank() }

                if (token != null) {
                    dispatch(result, PushTokenResult.Success(token))
                } else {
                    dispatch(
                        result,
                        PushTokenResult.Error(Exception("Huawei push token is null or empty"))
                    )
                }
            } catch (e: Exception) {
                // Any exception from auto-init, the config lookup or getToken is reported as an
                // Error instead of escaping the coroutine.
                dispatch(result, PushTokenResult.Error(e))
            }
        }
    }
}
