/*
 * Drives a bottom sheet that loads ride minutes through RatingInteractor and shows them. One state
 * flow holds the screen state, which is Loading, Data or Error. The header, content and button
 * getters are all computed from its current value by the mapper, so the state must be written
 * before updateState is called. onContentReset sets Loading, fetches the data, then stores Data or
 * Error. On failure it also emits a ShowError command whose retry runs onContentReset again.
 */
package ru.belnolor.rating.presentation.ride_minutes

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.rating.domain.entity.RideMinutes
import ru.belnolor.rating.domain.interactor.RatingInteractor
import ru.belnolor.rating.presentation.ride_minutes.mapper.RideMinutesDetailsUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class RideMinutesDetailsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val uiDataMapper: RideMinutesDetailsUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val ratingInteractor: RatingInteractor,
    private val commonActionProcessor: CommonActionProcessor
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * The flow starts as Loading, so until the first load ends the content is locked and the
     * mapper returns the stub header and the load-stub item.
     */
    private val payloadFlow: MutableStateFlow<RideMinutesDetailsViewPayload> by lazy {
        createStateFlow(
            RideMinutesDetailsViewPayload(
                state = ScreenState.Loading<RideMinutes>()
            )
        )
    }

    /**
     * The mapper returns a button only for Data, so Loading and Error show no buttons.
     */
    override fun getButtonsUiData(): List<ActionButtonWidgetUiData> =
        uiDataMapper.getActionButtons(payloadFlow.value.state)
    override fun getContentUiData(): List<UiData> =
        uiDataMapper.getDetailItems(payloadFlow.value.state)
    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.getHeaderData(payloadFlow.value.state)
    override fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockAll

    /**
     * This is true only while a load is running; both Data and Error unlock the content.
     */
    override fun isContentLocked(): Boolean =
        payloadFlow.value.state is ScreenState.Loading

    override fun onContentReset() {
        // Resetting to Loading first makes the sheet show stubs while the request runs. A retry
        // from the error dialog also comes through here.
        payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Loading())
        updateState()

        viewModelScope.launchWithStrategy(
            {
                // Only the interactor call runs on the default dispatcher. The payload is then
                // written back in the launching context.
                val minutes = withContext(dispatchersProvider.default) {
                    ratingInteractor.getRating()
                }

                // copy keeps any other payload fields and replaces only the state.
                payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Data(minutes))

                updateState()
            },
            {
                // The Error state stays in the payload, and onAttached checks it to close a sheet
                // that is reopened after a failure.
                payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Error(it))
                updateState()

                // The command is emitted after the Error state is stored. Its action is passed to
                // runIfRetry with onContentReset, so a retry restarts the load from Loading.
                commandFlow.tryEmit(
                    DeliSheetViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(it, retryable = true, forStyle = DialogStyle.Sheet),
                        onActionClick = { action -> action.runIfRetry { onContentReset() } }
                    )
                )
            }
        )
    }

    override fun onAttached() {
        super.onAttached()

        // A sheet reopened after a failed load is closed right away.
        if (payloadFlow.value.state is ScreenState.Error) {
            close()
        }
    }

    override fun onItemClick(data: ClickData) {
        // Every click, including the close button carrying id_close, is dispatched first. The
        // sheet is then closed whatever the action was.
        commonActionProcessor.dispatchAction(data)
        close()
    }
}
