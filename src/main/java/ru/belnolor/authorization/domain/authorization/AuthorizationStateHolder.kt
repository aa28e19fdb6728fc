/*
 * Keeps the authorization screen state in one StateFlow that publishers write and observers read.
 */
package ru.belnolor.authorization.domain.authorization

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.authorization.domain.model.AuthorizationState

/**
 * Хранилище состояния экрана авторизации
 */
internal class AuthorizationStateHolder :
    AuthorizationStatePublisher,
    AuthorizationStateObserver {

    /**
     * Starts as None, so observers see None until a state is published.
     */
    private val state = MutableStateFlow<AuthorizationState>(AuthorizationState.None)

    override fun publishState(state: AuthorizationState) {
        this.state.value = state
    }

    override fun observeState(): Flow<AuthorizationState> = state
}
