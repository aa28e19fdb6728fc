package spay.ui

import kotlinx.coroutines.Dispatchers

/**
 * Runs the request for [requestParams] through the network client of [authRepository] on the IO dispatcher.
 * @property authRepository The view model that holds the network client.
 * @property requestParams The request parameters for the actual request.
 */
internal class SendRequestCoroutine(
    private val authRepository: OtpViewModel,
    private val requestParams: RequestParams
) {
    /**
     * The call is made on the IO dispatcher no matter which dispatcher calls invoke, so it is fine
     * to call from the main thread.
     */
    suspend operator fun invoke() = authRepository.networkClient.execute(requestParams, Dispatchers.IO)
}
