/*
 * Runs a liveness check through CBRMobileSDK and turns each SDK state change into a LivenessResult
 * for the caller's callback. startCheck takes the Activity from the provider and builds the SDK
 * with the base URL, the token, a token-expiration handler that forwards to the caller's lambda,
 * and the default locale, then launches it. The built SDK is stored in sdk so that dismiss can
 * close it later. A second startCheck replaces the stored reference without dismissing the earlier
 * instance.
 */
package ru.belnolor.liveness

import android.app.Activity
import java.util.Locale
import ru.fendatia.cbr.core.CBRActionResult
import ru.fendatia.cbr.core.CBRMobileSDK
import ru.fendatia.cbr.core.data.listener.TokenExpirationHandler
import ru.fendatia.cbr.core.data.model.CBRCompletionResult
import ru.fendatia.cbr.core.data.model.CBRLivenessReason
import ru.fendatia.cbr.core.data.model.CBRSDKState

/**
 * Обёртка над `CBRMobileSDK` — запускает проверку живости (liveness)
 * и отдаёт результат наружу доменным типом [LivenessResult].
 *
 * Activity берётся через лямбду [activityProvider]; если её нет, проверка не запускается.
 *
 * Жизненный цикл:
 * - Один [CBRMobileSDK.SDK] на запуск проверки; [dismiss] закрывает его
 *   и сбрасывает ссылку.
 */
class DeliLivenessProvider(
    private val activityProvider: () -> Activity?,
) {

    /**
     * Holds the SDK from the latest startCheck. It is null before any start and after dismiss.
     */
    private var sdk: CBRMobileSDK.SDK? = null

    fun startCheck(
        baseUrl: String,
        token: String,
        onResult: (LivenessResult) -> Unit,
        onTokenExpired: () -> String? = { null },
    ) {
        // With no Activity, no SDK is built and onResult is never called.
        val act = activityProvider() ?: return
        val tokenHandler = object : TokenExpirationHandler {
            // Adapts the caller's lambda to the SDK interface. The default lambda returns null, so
            // no new token is supplied.
            override fun onTokenExpired(): String? = onTokenExpired()
        }
        sdk = CBRMobileSDK.Builder(act)
            .withBaseUrl(baseUrl)
            .withAccessToken(token, tokenHandler)
            .withLocale(Locale.getDefault())
            // Остальные обработчики оставляем по умолчанию.
            .withHandlers(
                onStateChange = { result, state -> mapResult(onResult, result, state) },
                cancelActionHandler = ::cancelAction,
            )
            .build()
        sdk?.launch()
    }

    fun dismiss() {
        // Calling dismiss when sdk is null does nothing, so repeated calls are harmless.
        sdk?.dismiss()
        sdk = null
    }

    /**
     * Ignores both arguments and always answers Cancel.
     */
    private fun cancelAction(
        reason: String?,
        onTokenExpired: String?,
    ): CBRActionResult {
        return CBRActionResult.Cancel
    }

    private fun mapResult(
        onResult: (LivenessResult) -> Unit,
        result: CBRCompletionResult,
        state: CBRSDKState,
    ) {
        // Only ActionCompleted derives a status from the answer. Every other state is reported as
        // error, with the Failed exception's message if there is one and otherwise state.message.
        val live = when (state) {
            is CBRSDKState.ActionCompleted -> {
                val actionId = state.actionId
                val answer = state.answer
                // For example, "GREEN" gives success, "ERROR" gives error, null gives cancelled,
                // and "YELLOW" or "RED" give rejected.
                val status = when (answer) {
                    "GREEN" -> LivenessResult.Status.success
                    "ERROR" -> LivenessResult.Status.error
                    null -> LivenessResult.Status.cancelled  // ответа нет — считаем проверку отменённой
                    else -> LivenessResult.Status.rejected   // любой другой ответ считаем отклонением
                }
                // The payload "reason" is used only when it is a CBRLivenessReason. Otherwise the
                // reason falls back to state.message.
                val reason = (state.payload["reason"] as? CBRLivenessReason)?.toString() ?: state.message
                LivenessResult(actionId, status, reason)
            }
            else -> LivenessResult(
                actionId = null,
                status = LivenessResult.Status.error,
                reason = (state as? CBRSDKState.Failed)?.exception?.message ?: state.message,
            )
        }
        // This runs on every state change, so one check can deliver several results to onResult.
        onResult(live)
    }

    enum class AnswerType { GREEN, YELLOW, RED, ERROR }
}
