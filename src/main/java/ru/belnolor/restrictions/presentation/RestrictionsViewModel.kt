/*
 * Shows a queue of restriction errors one dialog at a time, records which ones the user accepts,
 * then reports Passed or Rejected and exits. Restrictions come either from a repository load or
 * from a serialized field decoded by the payload mapper, depending on the start flow, and both
 * paths feed applyRestrictions, which fills the queue and starts the loop. Every status change
 * goes through updateState, so the stored payload state and the published state stay in step. A
 * dialog click either forwards an action and hides the screen, or marks the restriction accepted
 * and shows the next one.
 */
package ru.belnolor.restrictions.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.restrictions.data.mapper.RestrictionsPayloadMapper
import ru.belnolor.restrictions.data.repo.RestrictionsRepo
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher
import ru.belnolor.restrictions.domain.interactor.RestrictionsStatePublisher
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

@Suppress("LongParameterList")
class RestrictionsViewModel(
    private val startParams: RestrictionsStartParams,
    private val repo: RestrictionsRepo,
    private val errorMapper: ErrorUiMapper,
    private val statePublisher: RestrictionsStatePublisher,
    private val payloadMapper: RestrictionsPayloadMapper,
    private val actionPublisher: RestrictionsActionPublisher,
    private val dispatchers: DispatchersProvider,
    private val actionProcessor: CommonActionProcessor,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {
    /**
     * One-shot events for the view: ShowDialog, ShowError, Hide and Exit.
     */
    val commands = createEventLiveData<RestrictionsViewCommand>()

    /**
     * Starts with empty lists and a null state, so the Loading guard in loadRestrictions lets the
     * first call through.
     */
    private val payload = createViewPayload(
        RestrictionsViewPayload(
            pendingRestrictions = emptyList(),
            initialRestrictionsIds = emptyList(),
            acceptedRestrictionsIds = emptyList(),
        ),
    )

    override fun onInit() {
        super.onInit()
        when (val flow = startParams.flow) {
            is RestrictionsFlow.Load -> loadRestrictions(flow.type)
            is RestrictionsFlow.Check -> applyRestrictions(payloadMapper.mapErrors(flow.serializedField))
        }
    }

    private fun applyRestrictions(restrictions: List<ModularError>) {
        // initialRestrictionsIds keeps the full order of ids for completeCheck, while
        // pendingRestrictions is consumed from the front.
        payload.update {
            copy(
                pendingRestrictions = restrictions,
                initialRestrictionsIds = restrictions.map { restriction -> restriction.id },
            )
        }
        proceedToNextRestriction()
    }

    private fun emitExit() {
        commands.setValue(RestrictionsViewCommand.Exit)
    }

    private fun firstPendingError(): ModularError? {
        return payload.value.pendingRestrictions.firstOrNull()
    }

    /**
     * Each step publishes Requested, drops the queue head and shows it. The click callback
     * captures that error, so it does not re-read the queue. Example with queue [A, B]: A is shown
     * and the queue becomes [B]. Accepting A gives accepted [A] and shows B. Accepting B gives
     * accepted [A, B], and the queue is now empty, so the state becomes Passed and the screen
     * exits.
     */
    private fun proceedToNextRestriction() {
        val error = firstPendingError()
        if (error != null) {
            updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Requested))
            payload.update {
                copy(pendingRestrictions = pendingRestrictions.drop(1))
            }
            commands.setValue(
                RestrictionsViewCommand.ShowDialog(
                    data = errorMapper.mapTitledDialog(error),
                    clickAction = { data ->
                        handleRestrictionAction(data, error.id)
                    },
                ),
            )
        } else {
            updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Passed))
            emitExit()
        }
    }

    private fun handleRestrictionAction(data: ClickData, restrictionId: String) {
        // Any payload that is not UiBlockAction.Ok, or an Ok without an actionId, ends in the
        // first branch.
        val action = data.payload as? UiBlockAction.Ok
        val actionId = action?.actionId
        when {
            actionId == null -> {
                // The action goes to the shared processor and the screen hides. The restriction is
                // not marked accepted and the next one is not shown.
                actionProcessor.dispatchAction(data)
                emitHide()
            }
            // These ids end the check: the action is published for other listeners and the screen
            // hides without reaching Passed or Rejected.
            isConfirmedAction(actionId) -> {
                action?.let { actionPublisher.publishAction(it) }
                emitHide()
            }
            else -> {
                // Any other Ok id counts as acceptance and moves on to the next restriction.
                payload.update {
                    copy(acceptedRestrictionsIds = acceptedRestrictionsIds + restrictionId)
                }
                proceedToNextRestriction()
            }
        }
    }

    private fun emitHide() {
        commands.setValue(RestrictionsViewCommand.Hide)
    }

    private fun isConfirmedAction(actionId: String): Boolean = when (actionId) {
        "priceChanged",
        "carAlreadyBooked",
        "backToRent",
        "cancel",
        "payDebts",
        -> true
        else -> false
    }

    private fun loadRestrictions(type: RestrictionsType) {
        // Prevents a second concurrent load, for example a retry tapped while a load is still
        // running.
        if (payload.value.state?.status is RestrictionsStatus.Loading) {
            return
        }

        // The repo call runs on the default dispatcher, and the result is applied back in the
        // launching context. Any failure sets Error and shows a retryable sheet for the same type.
        viewModelScope.launchWithStrategy(
            block = {
                updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Loading))

                val result = withContext(dispatchers.default) {
                    repo.getRestrictions(type)
                }
                applyRestrictions(result)
            },
            onError = { e ->
                updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Error))
                showError(e, type)
            },
        )
    }

    /**
     * The single point for status changes: it stores the state in the payload, where the Loading
     * guard reads it, and publishes it to outside observers.
     */
    private fun updateState(state: RestrictionsState) {
        payload.update { copy(state = state) }
        statePublisher.publishState(state)
    }

    private fun showError(err: Throwable, type: RestrictionsType) {
        // In the error sheet, "retry" reloads the same type, two ids are forwarded like confirmed
        // actions, and other callbacks do nothing.
        commands.setValue(
            RestrictionsViewCommand.ShowError(
                uiError = errorMapper.toUiError(err, retryable = true, forStyle = DialogStyle.Sheet),
                clickAction = { callback ->
                    when (callback) {
                        "retry" -> loadRestrictions(type)
                        "priceChanged", "carAlreadyBooked" -> {
                            actionPublisher.publishAction(UiBlockAction.Ok(actionId = callback))
                            emitHide()
                        }
                        else -> {
                            // ignored
                        }
                    }
                },
                dismissAction = { value ->
                    // A dismissal without a button click hands over empty click data.
                    if (value.id.isEmpty()) {
                        updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Rejected))
                        emitExit()
                    }
                },
            ),
        )
    }

    fun completeCheck() {
        val payload = payload.value

        // List equality depends on order. Ids are accepted in queue order, so accepting every
        // restriction reproduces initialRestrictionsIds. Example: initial [A, B] with accepted [A]
        // gives Rejected. Two empty lists give Passed.
        if (payload.acceptedRestrictionsIds == payload.initialRestrictionsIds) {
            updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Passed))
        } else {
            updateState(RestrictionsState(startParams.flow, RestrictionsStatus.Rejected))
        }

        emitExit()
    }
}
