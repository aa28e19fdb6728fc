package ru.belnolor.deli_push_provider.data

/**
 * The answer of a push service to a token request.
 */
sealed class PushTokenResult {

    data class Success(val token: String) : PushTokenResult()

    data class Error(val exception: Throwable) : PushTokenResult()
}
