/*
 * Drives a locked bottom sheet where the user enters a parking level and place. A single
 * ParkingData state flow, seeded from the start params, is the source of truth: every change to it
 * rebuilds the sheet's content and buttons. Text-input events write typed text into the level or
 * place by input id, and focus changes re-run length validation, which also enables or disables
 * the action buttons. Clicking an item dispatches its action. An Ok action shows loading, tracks
 * the entered values and publishes the stop action, and every action then closes the sheet.
 */
package ru.belnolor.car.presentation.parking

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataMapper
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataUiDataMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.rent.domain.entity.ParkingData
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.resources.R
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orZeroInt

class AddParkingDataViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val uiDataMapper: AddParkingDataUiDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val rentInteractor: RentInteractor,
    private val rentStopActionPublisher: RentStopActionPublisher,
    private val resourceManager: ResourceManager,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    mapper: AddParkingDataMapper,
    params: AddParkingStartParams,
) : DeliSheetViewModel(
    coroutineRunner = coroutineRunner,
) {
    /**
     * Every edit replaces the value through copy, so the collector in init re-renders after each
     * change.
     */
    private val parkingDataFlow: MutableStateFlow<ParkingData> = createStateFlow(mapper.mapToParkingData(params))
    /**
     * Reads a snapshot of the current value; it does not observe changes.
     */
    private val parkingData get() = parkingDataFlow.value

    override fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockSwipe
    override fun isContentLocked(): Boolean = true

    init {
        // The getters read parkingData rather than the emitted value, so the sheet always renders
        // the newest state; mapLatest drops a pending render once a newer value arrives.
        parkingDataFlow.mapLatest {
            stateFlow.value = stateFlow.value.copy(
                contentUiData = getContentUiData(),
                buttonsUiData = getButtonsUiData(),
            )
        }.ignoreError().launchIn(viewModelScope)
    }

    fun onInputClick(clickData: ClickData) {
        // The payload is cast unchecked and must be a TextInputInteraction. If the level and place
        // share an id, only the level is updated.
        textInputPayloadManager.handleInteraction((clickData.payload as TextInputInteraction)) { result ->
            if (result is TextInputInteractionResult.HandleTextInput) {
                when (result.inputId) {
                    parkingData.level?.id -> setFirstInputText(result.text)
                    parkingData.place?.id -> setSecondInputText(result.text)
                }
            }
        }

        // Validation runs only on focus changes, not on every keystroke.
        if (clickData.payload is TextInputInteraction.ChangeFocus) {
            updateInputValidation()
        }
    }

    fun onSheetVisibilityChanged(isVisible: Boolean) {
        // On hide, all inputs lose focus before the state refresh, so the refreshed UI shows no
        // focused field.
        if (isVisible.not()) {
            textInputPayloadManager.unfocusAll()
            updateState()
        }
    }

    override fun getButtonsUiData() = uiDataMapper.mapActionButtons(parkingData.buttons.filterIsInstance<ActionButtonUiBlock>())

    override fun getContentUiData() = uiDataMapper.createUiItems(parkingData, textInputPayloadManager)

    override fun getHeaderData() = uiDataMapper.mapBottomSheetHeader(parkingData)

    override fun onCloseRequested() {
        // Hides the keyboard and marks the stop flow Canceled before the base close logic runs.
        commandFlow.tryEmit(DeliSheetViewCommand.HideKeyboard)
        rentStopFlowDataPublisher.updateStopFlowData { it.withCanceledState() }
        super.onCloseRequested()
    }

    override fun onItemClick(data: ClickData) {
        // close() runs for every dispatched action, not only for Ok.
        commonActionProcessor.dispatchAction(data) { action ->
            if (action is UiBlockAction.Ok) {
                // Loading is shown before tracking and publishing, so the sheet stays busy until
                // it closes.
                stateFlow.value = stateFlow.value.copy(sheetLoadingState = SheetLoadingState.Full)
                submitPayloadParams(action.params)
                rentStopActionPublisher.publishStopAction(action)
            }

            close()
        }
    }

    private fun setFirstInputText(text: String) {
        val oldData = parkingDataFlow.value
        parkingDataFlow.value = oldData.copy(
            level = oldData.level?.copy(text = text)
        )
    }

    private fun setSecondInputText(text: String) {
        val oldData = parkingDataFlow.value
        parkingDataFlow.value = oldData.copy(
            place = oldData.place?.copy(text = text)
        )
    }

    /**
     * An input is valid when its text length is at most maxInputLength, and a missing limit counts
     * as 0. For example, a limit of 3 with "12A4" (4 chars) gives hasError = true. The limit
     * caption appears only when the input is invalid and its payload's current input is empty.
     * Every action button gets isEnable = both valid, and non-ActionButtonUiBlock entries are
     * dropped from buttons.
     */
    private fun updateInputValidation() {
        val levelMaxInputLength = parkingData.level?.maxInputLength.orZeroInt()
        val isLevelInputValid = parkingData.level?.text.orEmpty().count() <= levelMaxInputLength

        val placeMaxInputLength = parkingData.place?.maxInputLength.orZeroInt()
        val isPlaceInputValid = parkingData.place?.text?.count().orZeroInt() <= placeMaxInputLength

        val oldData = parkingDataFlow.value
        parkingDataFlow.value = oldData.copy(
            level = oldData.level?.copy(
                hasError = isLevelInputValid.not(),
                caption = resourceManager.getQuantityString(
                    R.plurals.parking_level_length_limit,
                    levelMaxInputLength
                ).takeUnless { isLevelInputValid || textInputPayloadManager.getPayload(parkingData.level?.id.orEmpty()).currentInput.isNullOrEmpty().not() }
            ),
            place = oldData.place?.copy(
                hasError = isPlaceInputValid.not(),
                caption = resourceManager.getQuantityString(
                    R.plurals.parking_place_length_limit,
                    placeMaxInputLength
                ).takeUnless { isPlaceInputValid || textInputPayloadManager.getPayload(parkingData.place?.id.orEmpty()).currentInput.isNullOrEmpty().not() }
            ),
            buttons = oldData.buttons.filterIsInstance<ActionButtonUiBlock>().map { button ->
                button.copy(isEnable = isLevelInputValid && isPlaceInputValid)
            },
        )
    }

    /**
     * A null level, place or payload is sent as an empty string.
     */
    private fun submitPayloadParams(payloadParams: String?) {
        val level = parkingData.level?.text
        val place = parkingData.place?.text

        rentInteractor.trackEvent(level.orEmpty(), place.orEmpty(), payloadParams.orEmpty())
    }

    /**
     * Changes only flowState; all other stop-flow data is kept.
     */
    private fun RentStopFlowData.withCanceledState(): RentStopFlowData {
        return copy(flowState = RentStopFlowData.FlowState.Canceled)
    }
}
