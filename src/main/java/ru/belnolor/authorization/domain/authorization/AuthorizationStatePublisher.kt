/*
 * Write side of the authorization screen state, used to report AuthorizationState changes.
 */
package ru.belnolor.authorization.domain.authorization

import ru.belnolor.authorization.domain.model.AuthorizationState

interface AuthorizationStatePublisher {

    fun publishState(state: AuthorizationState)
}
