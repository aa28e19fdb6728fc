/*
 * Saves the entered phone in shared flow data and prefixes it with the stored dial code, joined
 * with no separator. It then asks LoginRepo for a code, publishing InProgress first and Error if
 * the request throws.
 */
package ru.belnolor.authorization.domain.phone

import ru.belnolor.authorization.domain.authorization.AuthorizationStatePublisher
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.model.AuthorizationState
import ru.belnolor.authorization.domain.model.repo.login.LoginRepo

class SignUpInteractorImpl(
    private val loginRepo: LoginRepo,
    private val flowData: AuthorizationFlowData,
    private val statePublisher: AuthorizationStatePublisher,
) : SignUpInteractor {
    override suspend fun signUp(phone: String) {
        // The phone is saved before the request, so it stays set even if the request fails.
        flowData.phone = phone
        val fullPhone = flowData.dialCode + phone
        try {
            statePublisher.publishState(AuthorizationState.InProgress)
            loginRepo.requestCode(fullPhone)
        } catch (ex: Exception) {
            statePublisher.publishState(AuthorizationState.Error)
            // The exception is rethrown so the caller still sees the failure after Error is
            // published.
            throw ex
        }
    }
}
