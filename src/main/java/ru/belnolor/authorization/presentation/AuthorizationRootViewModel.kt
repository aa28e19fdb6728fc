/*
 * Watches the authorization state stream and runs a session countdown while authorization is in
 * progress. An InProgress state starts the countdown. When the countdown finishes, SessionExpired
 * is published. On receiving SessionExpired, the timer is cancelled and the coordinator navigates
 * to onboarding. Success stops the countdown, while None and Error leave it running. The countdown
 * job is the only mutable state, and it is cancelled when the model is cleared.
 */
package ru.belnolor.authorization.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.authorization.domain.authorization.AuthorizationStateObserver
import ru.belnolor.authorization.domain.authorization.AuthorizationStatePublisher
import ru.belnolor.authorization.domain.model.AuthorizationState
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownFlow
import ru.belnolor.util.extensions.orFalse

class AuthorizationRootViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val coordinator: Coordinator<AuthPath>,
    private val authorizationStateObserver: AuthorizationStateObserver,
    private val authorizationStatePublisher: AuthorizationStatePublisher
) : BaseViewModel(coroutineRunner) {

    /**
     * Null until the first InProgress. A cancelled job stays here until a restart replaces it.
     */
    private var sessionTimerJob: Job? = null

    override fun onInit() {
        super.onInit()
        observeAuthState()
    }

    /**
     * Collection runs in viewModelScope, so it stops when the model is cleared.
     */
    fun observeAuthState() {
        authorizationStateObserver.observeState().onEach { state ->
            when (state) {
                AuthorizationState.None,
                AuthorizationState.Error -> Unit

                AuthorizationState.InProgress -> startSessionTimer()

                AuthorizationState.SessionExpired -> {
                    cancelSessionTimer()
                    coordinator.navigate(AuthPath.Onboarding)
                }

                AuthorizationState.Success -> cancelSessionTimer()
            }
        }.launchIn(viewModelScope)
    }

    private fun startSessionTimer() {
        // A running countdown is not restarted, so repeated InProgress states keep the original
        // deadline.
        if (sessionTimerJob?.isActive.orFalse()) return
        sessionTimerJob = countdownFlow(
            initialValue = SESSION_EXPIRE_TIME_MS,
            interval = SESSION_EXPIRE_TICK_MS,
            onFinish = ::publishSessionExpired
        ).launchIn(viewModelScope)
    }

    private fun publishSessionExpired() {
        authorizationStatePublisher.publishState(AuthorizationState.SessionExpired)
    }

    /**
     * Leaves the cancelled job in place; its isActive is then false, so the next InProgress starts
     * a fresh countdown.
     */
    private fun cancelSessionTimer() {
        sessionTimerJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        sessionTimerJob?.cancel()
        sessionTimerJob = null
    }

    private companion object {

        // 180 секунд - время обратного отсчета перехода из
        // авторизации обратно на онбординг
        const val SESSION_EXPIRE_TIME_MS = 3L * 60 * 1000

        /**
         * One second between countdown steps.
         */
        const val SESSION_EXPIRE_TICK_MS = 1000L
    }
}
