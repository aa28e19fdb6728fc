package ru.belnolor.authorization.domain.authorization

import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.model.AuthorizationState
import ru.belnolor.authorization.domain.model.repo.login.LoginRepo

/**
 * @see AuthorizationInteractor
 */
internal class AuthorizationInteractorImpl(
    private val loginRepo: LoginRepo,
    private val authorizationFlowData: AuthorizationFlowData,
    private val authorizationStatePublisher: AuthorizationStatePublisher,
) : AuthorizationInteractor {

    override suspend fun authorize(code: String): UserStatus {
        // Dial code and phone are read from the shared flow data at call time, so they must be set
        // before this runs. The repository result is returned unchanged; a confirmed login ends
        // the sign-in session (its timer stops).
        return loginRepo.confirmLogin(
            phoneCountryCode = authorizationFlowData.dialCode,
            phone = authorizationFlowData.phone,
            code = code
        ).also { authorizationStatePublisher.publishState(AuthorizationState.Success) }
    }
}
