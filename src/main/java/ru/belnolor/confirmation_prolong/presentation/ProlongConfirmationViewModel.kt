/*
 * Runs a prolong confirmation on top of ConfirmationViewModel by loading data through
 * ProlongInteractor and sending it when reloadData is called. A send marks the payload Sending,
 * pushes state, then submits the current prolong flow data and publishes Success. On failure it
 * restores Data, shows a retryable error sheet and publishes the error.
 */
package ru.belnolor.confirmation_prolong.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation.domain.entity.ConfirmationParams
import ru.belnolor.confirmation.presentation.ConfirmationViewCommand
import ru.belnolor.confirmation.presentation.ConfirmationViewModel
import ru.belnolor.confirmation.presentation.ConfirmationViewPayload
import ru.belnolor.confirmation.presentation.data.ConfirmationDataState
import ru.belnolor.confirmation_prolong.data.interactor.ProlongInteractor
import ru.belnolor.confirmation_prolong.domain.entity.ProlongFlowConfirmationData
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultPublisher
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.confirmation_prolong.presentation.mapper.ProlongConfirmationUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class ProlongConfirmationViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val params: ProlongConfirmationStartParams,
    uiDataMapper: ProlongConfirmationUiDataMapper,
    private val prolongInteractor: ProlongInteractor,
    private val errorMapper: ErrorUiMapper,
    private val prolongResultPublisher: ProlongResultPublisher,
    commonActionProcessor: CommonActionProcessor
) : ConfirmationViewModel(
    params,
    coroutineRunner,
    uiDataMapper,
    commonActionProcessor
) {

    /**
     * Returns null when no data is loaded or the current flow is another type, and that null is
     * still passed to sendConfirmation.
     */
    private fun findProlongData(): ProlongFlowConfirmationData? =
        payload.value.currentData?.flow as? ProlongFlowConfirmationData

    override fun reloadData() {
        prolongRide()
    }

    private fun prolongRide() {
        // The state is set to Sending before the launch, so the view gets the sending state while
        // the request runs.
        synchronized(payload) {
            payload.value = payload.value.copy(dataState = ConfirmationDataState.Sending)
        }
        pushState()
        viewModelScope.launchWithStrategy(
            block = {
                val data = findProlongData()
                prolongInteractor.sendConfirmation(data)
                prolongResultPublisher.publish(ProlongResult.Success)
            },
            onError = { error ->
                synchronized(payload) {
                    // Going back to Data lets the user act again after the failed send.
                    payload.value = payload.value.copy(dataState = ConfirmationDataState.Data)
                }
                pushState()
                commandEvent.value =
                    ConfirmationViewCommand.ShowError(
                        uiError = errorMapper.toUiError(error, retryable = true, forStyle = DialogStyle.Sheet),
                        onActionClick = { actionId ->
                            if (actionId == "retry") {
                                // Retry restarts the whole send, including setting the Sending
                                // state again.
                                prolongRide()
                            } else {
                                // Any other action id goes to performAction, where only
                                // priceChanged has an effect.
                                performAction(actionId)
                            }
                        })
                prolongResultPublisher.publish(ProlongResult.Error(error))
            }
        )
    }

    override fun performAction(actionId: String) {
        // Only priceChanged is handled, by exiting, and any other id is ignored.
        when (actionId) {
            "priceChanged" -> {
                exit()
            }
        }
    }

    override suspend fun fetchConfirmationData(initial: Boolean): ConfirmationData {
        // isBonusUsageEnabled is nullable: null gives no additionalParams, while true or false
        // becomes the third ConfirmationParams argument, with the first two null.
        val withBonus = payload.value.isBonusUsageEnabled
        val additionalParams =
            withBonus?.let { ConfirmationParams(null, null, withBonus) }
        // copy keeps tariffId and confirmation and replaces only additionalParams, so on every
        // fetch any additionalParams from navigation are overwritten.
        val prolongParams = params.copy(additionalParams = additionalParams)
        // The request runs on the default dispatcher, not on the caller's.
        return withContext(dispatchersProvider.default) {
            prolongInteractor.getConfirmationData(prolongParams)
        }
    }
}
