package spay.ui

import spay.sdk.domain.model.PayStrategy
import spay.sdk.domain.model.request.SdkAuthRequestBody

/**
 * Authorizes with [request] and [authMethod] unless the current pay strategy is [PayStrategy.PayWithBinding].
 * @param authViewModel view model that performs the authorization.
 * @param request auth request params.
 * @param authMethod auth method.
 */
internal class AuthMethodCheckCoroutine(
    private val authViewModel: RedirectViewModel,
    private val request: AuthRequest,
    private val authMethod: SdkAuthRequestBody.AuthMethod
) {
    /**
     * Payments with PayWithBinding do not need this step, so authorization is skipped for them.
     */
    suspend operator fun invoke() {
        if (authViewModel.paymentSession.currentPayStrategy() !is PayStrategy.PayWithBinding) {
            authViewModel.authorize(request, authMethod)
        }
    }
}
