/*
 * Drives the account-restore confirmation screen by holding the typed code, an error text, a
 * seconds-left counter and a sending flag, and pushing all of them to the UI handler through
 * updateUi after each change. A 60-second code timer starts when the view model is created and
 * restarts after each successful resend. A filled code goes to the interactor, and the returned
 * profile status picks the next screen. Failures pass through handleError, which shows inline
 * text, starts a lockout countdown, or hands the error to the handler with retry callbacks.
 */
package ru.belnolor.registration.presentation.account_restore.confirmation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiAction
import ru.belnolor.registration.domain.entity.exception.RestoreAccountTooManyAttemptsError
import ru.belnolor.registration.domain.interactor.account_restore.RestoreAccountInteractor
import ru.belnolor.registration.navigation.account_restore.ConfirmationScreenData
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownDurations
import ru.belnolor.util.coroutine.countdownFlow
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class RestoreAccountConfirmationViewModel(
    private val screenData: ConfirmationScreenData,
    private val uiHandler: RestoreAccountConfirmationUiHandler,
    private val interactor: RestoreAccountInteractor,
    private val dispatchers: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    val stateFlow = uiHandler.state
    val eventFlow = uiHandler.commandFlow

    /**
     * Kept so that starting a timer can cancel the one already running instead of leaving two
     * countdowns updating the same state.
     */
    private var codeTimerJob: Job? = null
    private var cooldownJob: Job? = null

    private var code: String = ""
    private var errorMessage: String? = null
    /**
     * Starts at the full timeout so the first UI state shows 60 before the first tick arrives.
     */
    private var remainingSeconds: Int = CODE_TIMEOUT_SECONDS
    /**
     * Guards both network calls against running twice at once; the success paths and handleError
     * clear it again.
     */
    private var isSending: Boolean = false

    init {
        startCodeTimer()
    }

    // region Timer

    private fun resetCodeAndRestartTimer() {
        // Clearing the cooldown job makes isCooldownActive false, so the updateUi below re-enables
        // sending.
        cancelCooldownTimer()
        code = ""
        errorMessage = null
        startCodeTimer()
        updateUi()
    }

    private fun startCodeTimer() {
        // A running countdown is cancelled first, which lets resends restart from the full
        // timeout.
        if (codeTimerJob?.isActive.orFalse()) codeTimerJob?.cancel()
        codeTimerJob = countdownFlow(
            initialValue = CODE_TIMEOUT_SECONDS.seconds.inWholeMilliseconds,
            interval = TIMER_INTERVAL_MS,
            onFinish = { finishCodeTimer() }
        )
            .onEach { millisRemaining ->
                remainingSeconds = (millisRemaining / TIMER_INTERVAL_MS).toInt()
                // Each tick is turned into whole seconds, for example 59000 ms divided by 1000
                // gives 59.
                updateUi()
            }
            .launchIn(viewModelScope)
    }

    private fun finishCodeTimer() {
        // Sets zero explicitly instead of relying on the last value the countdown emitted.
        remainingSeconds = 0
        updateUi()
    }

    // endregion

    // region Cooldown

    private fun cancelCooldownTimer() {
        cooldownJob?.cancel()
        cooldownJob = null
    }

    /**
     * Sending stays disabled only while the lockout job is still running; a null or finished job
     * counts as inactive.
     */
    private fun isCooldownActive(): Boolean = cooldownJob?.isActive.orFalse()

    // endregion

    private fun resendCode() {
        code = ""
        // The flag is cleared first so the guard in sendDocumentNumber does not drop the resend.
        isSending = false
        errorMessage = null
        sendDocumentNumber()
    }

    private fun sendDocumentNumber() {
        if (isSending) return
        isSending = true
        updateUi()

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    // Runs on the default dispatcher; only after it succeeds is the code timer
                    // restarted from 60.
                    interactor.sendRestoreRequest(screenData.documentNumber)
                }
                isSending = false
                remainingSeconds = CODE_TIMEOUT_SECONDS
                startCodeTimer()
                updateUi()
            },
            onError = { throwable ->
                Timber.e(throwable)
                handleError(throwable) { ok ->
                    if (ok.actionId == "retry") {
                        // Only the "retry" action is handled here, and any other action id is
                        // ignored.
                        sendDocumentNumber()
                    }
                }
            }
        )
    }

    private fun sendOtpCode() {
        if (isSending) return
        isSending = true
        updateUi()

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val status = withContext(dispatchers.default) {
                    // The returned status picks the route: ACTIVE opens the main map, DENY shows
                    // denied access, and any other status opens registration with that status.
                    interactor.confirmRestoreAccount(code)
                }
                isSending = false
                updateUi()
                when (status) {
                    ProfileStatus.ACTIVE -> uiHandler.openMainMap()
                    ProfileStatus.DENY -> uiHandler.showDeniedAccess()
                    else -> uiHandler.openRegistrationPage(status)
                }
            },
            onError = { throwable ->
                Timber.e(throwable)
                handleError(throwable) { ok ->
                    when (ok.actionId) {
                        "retry" -> sendOtpCode()
                        "onboard" -> uiHandler.close()
                    }
                }
            }
        )
    }

    /**
     * The only place that pushes state, so each change above needs a following call for the screen
     * to show it.
     */
    private fun updateUi() {
        uiHandler.updateUiState(
            otpCode = code,
            isLoadingData = isSending,
            errorMessage = errorMessage,
            timerSecondsToEnd = remainingSeconds,
            isSendDataDisabled = isCooldownActive(),
        )
    }

    private fun handleError(
        throwable: Throwable,
        onActionOkClick: ((UiBlockAction.Ok) -> Unit)?,
    ) {
        // Cleared on every error so the user can try again, unless a lockout keeps sending
        // disabled.
        isSending = false
        when (throwable) {
            is DataFetchingException -> errorMessage = throwable.errorText

            is RestoreAccountTooManyAttemptsError -> {
                errorMessage = throwable.message
                // With remainingSeconds of 30, sending stays disabled for 30 seconds. After that
                // the code is cleared and the 60-second timer restarts.
                startLockoutTimer(throwable.remainingSeconds)
            }

            else -> {
                // The inline text is set to empty, and the handler shows the error with the retry
                // or onboard callback.
                errorMessage = ""
                uiHandler.showError(throwable, onActionOkClick)
            }
        }
        updateUi()
    }

    private fun startLockoutTimer(seconds: Int) {
        cancelCooldownTimer()
        cooldownJob = countdownDurations(
            initialValue = seconds.seconds,
            interval = 1.seconds,
            onFinish = { resetCodeAndRestartTimer() },
        ).launchIn(viewModelScope)
    }

    fun onAction(action: UiAction) {
        when (action) {
            is CodeInputUiAction.Changed -> {
                // Typing clears an earlier error without sending anything.
                code = action.value
                errorMessage = null
                updateUi()
            }

            is CodeInputUiAction.Filled -> {
                code = action.value
                errorMessage = null
                // A completed code is submitted at once, and the isSending guard drops it if a
                // request is already in flight.
                sendOtpCode()
            }

            is CommonUiActions.Back -> uiHandler.goBack()
            is CommonUiActions.Close -> uiHandler.close()
            is RestoreAccountConfirmationScreenUiAction.ResendCode -> resendCode()
        }
    }

    private companion object {
        private const val CODE_TIMEOUT_SECONDS = 60
        private const val TIMER_INTERVAL_MS = 1000L
    }
}
