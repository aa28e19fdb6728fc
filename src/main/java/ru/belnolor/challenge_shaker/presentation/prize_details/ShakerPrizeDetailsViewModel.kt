/*
 * Loads one prize's details into a bottom sheet and keeps the current ScreenState in a state flow,
 * which the header, content and button getters map through the UI mapper. onContentReset sets
 * Loading and fetches the details off the main thread. It then stores them as Data and sends
 * analytics, calling updateState after each change. On failure it stores Error and posts a
 * ShowError command whose retry action calls onContentReset again, while other outcomes close the
 * sheet. Item clicks go to the action processor, which is given a close callback.
 */
package ru.belnolor.challenge_shaker.presentation.prize_details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.navigation.params.ShakerPrizeDetailsStartParams
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.challenge_shaker.presentation.prize_details.mapper.ShakerPrizeDetailsUiMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class ShakerPrizeDetailsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: ShakerPrizeDetailsStartParams,
    private val interactor: ChallengeShakerInteractor,
    private val uiMapper: ShakerPrizeDetailsUiMapper,
    private val errorMapper: ErrorUiMapper,
    private val dispatchersProvider: DispatchersProvider,
    private val actionProcessor: ChallengeShakerActionProcessor,
    private val analyticsSender: ChallengeShakerAnalyticsSender,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Starts in Loading, so the getters yield loading content before the first fetch finishes.
     */
    private val viewState = createStateFlow(ShakerPrizeDetailsViewPayload(ScreenState.Loading()))

    val viewCommands = createEventLiveData<ShakerPrizeDetailsViewCommand>()

    override fun getButtonsUiData(): List<UiData> = uiMapper.getActionButtons(viewState.value.data)

    override fun getContentUiData(): List<UiData> = uiMapper.getItems(viewState.value.data)

    override fun getHeaderData() = uiMapper.getHeader(viewState.value.data)

    override fun onContentReset() {
        viewModelScope.launchWithStrategy({
            // Loading is set again on every reset, so a retry after an error shows the loader
            // before the new request.
            viewState.value = viewState.value.copy(ScreenState.Loading())
            // updateState follows each viewState change here, both before and after the request.
            updateState()
            // The fetch runs on the default dispatcher, using the prize id from the start params.
            val details = withContext(dispatchersProvider.default) { interactor.getPrizeDetails(startParams.prizeId) }
            viewState.value = viewState.value.copy(ScreenState.Data(details))
            // Analytics are sent only after a successful load, once the Data state has been
            // stored.
            analyticsSender.sendPrizeDetails(details)
            updateState()
        }, { e ->
            viewState.value = viewState.value.copy(ScreenState.Error(e))
            updateState()
            viewCommands.postValue(
                ShakerPrizeDetailsViewCommand.ShowError(
                    uiError = errorMapper.toUiError(e, retryable = true, forStyle = DialogStyle.Sheet),
                    onActionClick = { actionId ->
                        if (actionId == "retry") {
                            onContentReset()
                        } else {
                            close()
                        }
                    },
                    onDismissAction = { data ->
                        // Closes the sheet unless the dismissed action is a retry
                        if ((data?.payload as? UiBlockAction.Ok)?.actionId != "retry") {
                            close()
                        }
                    },
                ),
            )
        })
    }

    override fun onItemClick(data: ClickData) {
        // The processor receives a callback that closes the sheet; when it calls that callback is
        // decided inside the processor.
        actionProcessor.onClick(data) { close() }
    }
}
