/*
 * Read side of the authorization screen state; collectors receive each published
 * AuthorizationState.
 */
package ru.belnolor.authorization.domain.authorization

import kotlinx.coroutines.flow.Flow
import ru.belnolor.authorization.domain.model.AuthorizationState

interface AuthorizationStateObserver {

    fun observeState(): Flow<AuthorizationState>
}
