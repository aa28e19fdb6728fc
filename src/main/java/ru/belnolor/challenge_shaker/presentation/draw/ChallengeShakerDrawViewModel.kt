/*
 * Loads a challenge draw into a bottom sheet and maps the current screen state to its header,
 * content and buttons. onContentReset stores Loading, fetches the draw off the main thread, then
 * stores Data and afterwards sends analytics and resets the publisher. On failure it stores Error
 * and emits a ShowError command whose retry action reruns the load. payloadState is the one state
 * read by all three getters, so each change is followed by updateState(). Item clicks go to the
 * action processor, which is given a way to close the sheet.
 */
package ru.belnolor.challenge_shaker.presentation.draw

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerDrawInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.challenge_shaker.presentation.draw.mapper.ChallengeShakerDrawUiMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

internal class ChallengeShakerDrawViewModel(
    private val runner: CoroutineRunner,
    private val params: ChallengeShakerStartParams.Draw,
    private val interactor: ChallengeShakerDrawInteractor,
    private val uiMapper: ChallengeShakerDrawUiMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val publisher: ChallengeShakerPublisher,
    private val analyticsSender: ChallengeShakerAnalyticsSender,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val dispatchersProvider: DispatchersProvider,
    private val actionProcessor: ChallengeShakerActionProcessor,
) : DeliSheetViewModel(runner) {

    /**
     * Starts in Loading so the getters have a state to map before the first load finishes.
     */
    private val payloadState = createStateFlow(ChallengeShakerDrawViewPayload(ScreenState.Loading()))

    /**
     * Carries one-shot commands such as ShowError to the view.
     */
    val commandEvent = createEventLiveData<ChallengeShakerDrawViewCommand>()

    override fun getButtonsUiData() = uiMapper.mapActionButtons(payloadState.value.state)

    override fun getContentUiData() = uiMapper.mapUiBlocks(payloadState.value.state)

    override fun getHeaderData() = uiMapper.mapHeader(payloadState.value.state)

    fun retryAfterError() {
        // Retry from the error screen only closes the sheet, and only while the state is Error. In
        // any other state the call does nothing.
        if (payloadState.value.state is ScreenState.Error) {
            close()
        }
    }

    fun showClosestCarInfo() {
        // The interactor is cleared first. The closest car is shown only when the state is Data
        // with showClosestCar true; Loading or Error give a null chain, which orFalse turns into
        // false.
        interactor.clear()
        val shouldShowClosestCar = ((payloadState.value.state as? ScreenState.Data<*>)
            ?.data as ChallengeShakerDrawData?)
            ?.showClosestCar
            .orFalse()
        if (shouldShowClosestCar) {
            carsMapActionsPublisher.publishAction(CarsMapAction.ShowClosestCarInfo)
        }
    }

    override fun onContentReset() {
        // On any exception in the block, control moves to onError.
        viewModelScope.launchWithStrategy(
            block = {
                payloadState.value = payloadState.value.withState(ScreenState.Loading())
                updateState()

                val drawData = withContext(dispatchersProvider.default) {
                    // Runs on the default dispatcher; withContext returns to the viewModelScope
                    // dispatcher before the state is written.
                    interactor.getDraw(params.challengeId)
                }
                payloadState.value = payloadState.value.withState(ScreenState.Data(drawData))
                updateState()

                analyticsSender.sendDrawResult(drawData)
                publisher.reset()
            },
            onError = { exception ->
                payloadState.value = payloadState.value.withState(ScreenState.Error(exception))
                updateState()

                commandEvent.setValue(
                    ChallengeShakerDrawViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            exception,
                            retryable = true,
                            forStyle = DialogStyle.Sheet,
                        ),
                        onActionClick = { actionId -> actionId.runIfRetry { onContentReset() } },
                    )
                )
            },
        )
    }

    override fun onItemClick(data: ClickData) {
        // The processor gets close() as a callback, so the click handler decides whether the sheet
        // is dismissed.
        actionProcessor.onClick(data) { close() }
    }
}
