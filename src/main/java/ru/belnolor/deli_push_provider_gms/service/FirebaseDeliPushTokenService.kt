/*
 * Asks Firebase Messaging for the current push token and passes the outcome to the caller's
 * callback as a PushTokenResult. requestToken attaches two listeners to the token task. A
 * successful completion goes through handleTaskResult, and a failure goes through handleFailure
 * with the task's exception.
 */
package ru.belnolor.deli_push_provider_gms.service

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import ru.belnolor.deli_push_provider.data.PushTokenResult
import ru.belnolor.deli_push_provider.service.DeliPushTokenService

class FirebaseDeliPushTokenService : DeliPushTokenService {

    /**
     * Only reached for successful tasks. A result that is null, empty or only whitespace still
     * produces an Error, so Success always carries a non-blank token.
     */
    private fun handleTaskResult(onResult: (PushTokenResult) -> Unit, task: Task<String>) {
        val token = task.result?.takeIf { it.isNotBlank() }
        val result = if (token != null) {
            PushTokenResult.Success(token)
        } else {
            PushTokenResult.Error(Exception("Firebase push token is null"))
        }
        onResult(result)
    }

    private fun handleFailure(onResult: (PushTokenResult) -> Unit, e: Exception) {
        onResult(PushTokenResult.Error(e))
    }

    /**
     * Запрос push-токена.
     * @param result обработчик результата запроса.
     */
    override fun requestToken(result: (PushTokenResult) -> Unit) {
        // Failures are reported only by the failure listener, so the callback receives one result
        // per request.
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { task -> if (task.isSuccessful) handleTaskResult(result, task) }
            .addOnFailureListener { e -> handleFailure(result, e) }
    }
}
