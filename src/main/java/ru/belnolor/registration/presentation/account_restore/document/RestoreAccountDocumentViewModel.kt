/*
 * Drives the document-number step of account restore. Text input actions update a local document
 * number. A send action trims that number and calls the interactor's restore request on the
 * default dispatcher. On success it opens confirmation with the same number. All screen state
 * lives in private fields, and every change reaches the screen only through render(), which pushes
 * it to the UI handler. A Denied permission at creation, or a too-many-attempts error from the
 * request, blocks the screen and starts a countdown whose end unblocks it.
 */
package ru.belnolor.registration.presentation.account_restore.document

import androidx.lifecycle.viewModelScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.registration.domain.entity.exception.RestoreAccountTooManyAttemptsError
import ru.belnolor.registration.domain.entity.restore_account.RestoreAccountPermission
import ru.belnolor.registration.domain.interactor.account_restore.RestoreAccountInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.countdownDurations
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * ViewModel для экрана `Восстановления аккаунта` - шаг ввода номера документа
 */
internal class RestoreAccountDocumentViewModel(
    private val uiHandler: RestoreAccountDocumentUiHandler,
    private val interactor: RestoreAccountInteractor,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    val uiState = uiHandler.state
    val effects = uiHandler.commandFlow

    /**
     * Guards against overlapping requests: it is set before launching and cleared on success or in
     * handleError.
     */
    private var isSending = false
    private var isBlocked = false
    private var errorMessage: String? = null
    private var timerJob: Job? = null
    private var documentNumber = ""

    init {
        checkPermission()
    }

    private fun checkPermission() {
        // Runs once from init, so a denial that already exists shows as blocked at once; any other
        // permission clears the error and stops a running countdown.
        when (val permission = interactor.permission) {
            is RestoreAccountPermission.Denied -> {
                val error = permission.tooManyAttemptsError
                errorMessage = error.message
                isBlocked = true
                startTimer(error.remainingSeconds)
            }

            else -> {
                errorMessage = null
                isBlocked = false
                cancelTimer()
            }
        }
        render()
    }

    private fun sendDocument() {
        // Repeated send taps are ignored while a request is in flight.
        if (isSending) return

        isSending = true
        errorMessage = null
        render()

        // The trimmed copy is captured before launch, so edits made during the request change
        // neither what is sent nor what is passed to confirmation.
        val document = documentNumber.trim()
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    interactor.sendRestoreRequest(document)
                }

                isSending = false
                render()
                uiHandler.openConfirmation(document)
            },
            onError = {
                Timber.e(it)
                handleError(it)
            }
        )
    }

    private fun render() {
        uiHandler.updateState(
            documentNumber = documentNumber,
            isLoadingData = isSending,
            isUserBanned = isBlocked,
            errorMessage = errorMessage
        )
    }

    private fun handleError(error: Throwable) {
        isSending = false
        when (error) {
            is DataFetchingException -> {
                // The exception's own text is shown inline and the screen stays unblocked.
                errorMessage = error.errorText
            }

            is RestoreAccountTooManyAttemptsError -> {
                errorMessage = error.message
                isBlocked = true
                startTimer(error.remainingSeconds)
            }

            else -> {
                errorMessage = ""
                // Any other failure goes to the UI handler together with onErrorOk, which is
                // called back when the user confirms.
                uiHandler.showError(error, ::onErrorOk)
            }
        }
        render()
    }

    private fun onErrorOk(ok: UiBlockAction.Ok) {
        // Only an action id of "retry" resends the current document; a confirmation with any other
        // id just closes.
        when (ok.actionId) {
            "retry" -> {
                sendDocument()
            }

            else -> {
                // no-op
            }
        }
    }

    private fun startTimer(remainingSeconds: Int) {
        // Cancelling first keeps at most one countdown running when a new block arrives while an
        // earlier one is active.
        cancelTimer()

        timerJob = countdownDurations(
            initialValue = remainingSeconds.toDuration(DurationUnit.SECONDS),
            interval = 1.toDuration(DurationUnit.SECONDS),
            onFinish = ::onTimerFinished
        ).launchIn(viewModelScope)
    }

    /**
     * Called when the countdown finishes; it drops the job and the ban text so the user can send
     * again.
     */
    private fun onTimerFinished() {
        cancelTimer()
        errorMessage = null
        isBlocked = false
        render()
    }

    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun updateDocument(document: String) {
        documentNumber = document
        // While blocked the ban text stays, so typing cannot hide it; otherwise an earlier error
        // is cleared on the first edit.
        if (!isBlocked && errorMessage != null) {
            errorMessage = null
        }
    }

    /**
     * Text edits and clears re-render immediately; send and back delegate, and unknown actions are
     * ignored.
     */
    fun onAction(action: UiAction) {
        when (action) {
            is InputFieldUiAction.ClearTextClick -> {
                updateDocument("")
                render()
            }

            is InputFieldUiAction.TextChanged -> {
                updateDocument(action.text)
                render()
            }

            is RestoreAccountDocumentScreenUiAction.SendDocumentNumber -> {
                sendDocument()
            }

            is CommonUiActions.Back -> {
                uiHandler.goBack()
            }

            else -> {
                // no-op
            }
        }
    }
}
