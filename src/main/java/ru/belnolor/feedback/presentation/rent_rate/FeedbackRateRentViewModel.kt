/*
 * A bottom sheet for rating a rent: it loads the rating data for params.rentId, keeps the stars,
 * selected chips, comment text and progress in one MutableStateFlow, and builds the header,
 * content and buttons from that snapshot through the mapper. Clicks enter through onItemClick,
 * which edits the state, calls updateState and usually follows with a keyboard-hide command.
 * Sending moves progress to Sending, which blocks clicks and locks content until the interactor
 * call ends. Success shows a toast, publishes SuccessSent and closes the sheet. Failures post a
 * ShowError command with retry. cancelIfNotSent publishes Canceled unless sending succeeded.
 */
package ru.belnolor.feedback.presentation.rent_rate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.stars_group.StarsGroupData
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.feedback.data.interactor.FeedbackRateRentInteractor
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.feedback.presentation.rent_rate.mapper.FeedbackRateRentUIDataMapper
import ru.belnolor.feedback.ui.rent_rate.action.FeedbackAction
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsPublisher
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import kotlinx.coroutines.flow.MutableStateFlow

internal class FeedbackRateRentViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: FeedbackRateRentStartParams,
    private val dispatchers: DispatchersProvider,
    private val interactor: FeedbackRateRentInteractor,
    private val actionsPublisher: FeedbackRateActionsPublisher,
    private val uiDataMapper: FeedbackRateRentUIDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val textAreaPayloadManager: TextAreaPayloadManager,
    private val commonActionProcessor: CommonActionProcessor,
    private val toastManager: ToastManager,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Content is locked only while a send is in flight. Loading and Error states leave it
     * unlocked.
     */
    override fun isContentLocked(): Boolean =
        when (viewState.value.progressState) {
            is FeedbackRateRentProgressState.Sending -> true
            else -> false
        }

    /**
     * Holds one-shot commands for error dialogs and keyboard toggles. Scrolling goes through the
     * base commandFlow instead.
     */
    val commands: SingleLiveEvent<FeedbackRateRentViewCommand> = createEventLiveData()
    /**
     * Starts in Loading with no data. The stars are seeded from params.rating, so the incoming
     * rating is preselected before the data arrives.
     */
    private val viewState: MutableStateFlow<FeedbackRateRentViewPayload> = createStateFlow(
        FeedbackRateRentViewPayload(
            progressState = FeedbackRateRentProgressState.Loading,
            data = null,
            rateValue = params.rating,
            commentText = null,
            selectedOptionIds = emptyList(),
            succesSentFeedback = false,
        )
    )

    override fun onPaused() {
        super.onPaused()
        // Saves the text area state on pause, so the typed comment can be restored from the
        // payload manager.
        textAreaPayloadManager.saveState()
    }

    /**
     * Built from the current snapshot each time it is called, so the buttons follow both the
     * loaded data and the progress state.
     */
    override fun getButtonsUiData(): List<Any> =
        uiDataMapper.buildActionButtons(
            data = viewState.value.data,
            progressState = viewState.value.progressState,
        )

    /**
     * The comment field is rendered from the payload manager's own payload, not from
     * viewState.commentText. The two are kept in step through HandleTextInput.
     */
    override fun getContentUiData(): List<Any> =
        uiDataMapper.buildItems(
            rateValue = viewState.value.rateValue,
            selectedOptionIds = viewState.value.selectedOptionIds,
            progressState = viewState.value.progressState,
            data = viewState.value.data,
            commentPayload = textAreaPayloadManager.getPayload(
                inputId = uiDataMapper.getCommentId()
            )
        )

    override fun getHeaderData(): BottomSheetHeaderData =
        uiDataMapper.buildHeader(viewState.value.data)

    /**
     * Sets Loading and publishes it before the request starts, so the sheet shows progress during
     * a reload. Retry from the error dialog re-enters this method.
     */
    override fun onContentReset() {
        viewState.value = viewState.value.copy(
            progressState = FeedbackRateRentProgressState.Loading
        )
        updateState()
        viewModelScope.launchWithStrategy(
            {
                // The interactor runs on the default dispatcher. The state is written back on the
                // launching context.
                val data = withContext(dispatchers.default) {
                    interactor.getFeedbackRateRentData(params.rentId)
                }
                viewState.value = viewState.value.copy(
                    progressState = FeedbackRateRentProgressState.Done,
                    data = data
                )
                updateState()
            },
            { error ->
                viewState.value = viewState.value.copy(
                    progressState = FeedbackRateRentProgressState.Error,
                )
                // The Error state is stored but updateState is not called here, so the dialog is
                // the visible outcome. Retry reloads, while any other dismissal cancels the flow
                // and closes the sheet.
                commands.postValue(
                    FeedbackRateRentViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(error, cancellable = true, forStyle = DialogStyle.Sheet),
                        onActionClick = { resetData -> resetData.runIfRetry { onContentReset() } },
                        onDismissAction = { resetData ->
                            // Anything but an explicit retry cancels the rating flow
                            val okAction = resetData?.payload as? UiBlockAction.Ok
                            if (okAction?.actionId != "retry") {
                                actionsPublisher.publish(FeedbackRateAction.Canceled)
                                close()
                            }
                        }
                    )
                )
            }
        )
    }

    override fun onItemClick(clickData: ClickData) {
        super.onItemClick(clickData)

        // Every click is ignored while feedback is being sent, so the rating, chips and comment
        // cannot change while the request reads them.
        if (viewState.value.progressState == FeedbackRateRentProgressState.Sending) {
            return
        }

        when (val payload = clickData.payload) {
            is FeedbackAction.SelectChip -> toggleChip(payload.id)
            is StarsGroupData.Mark -> {
                // Stores the tapped star value, for example 4 replaces the initial params.rating,
                // and hides the keyboard.
                viewState.value = viewState.value.copy(rateValue = payload.value)
                updateState()
                emitToggleKeyboard()
            }
            is UiBlockAction.Ok -> {
                // Only the "accept" action sends. Any other Ok actionId only hides the keyboard.
                when (payload.actionId) {
                    "accept" -> sendFeedback()
                }
                emitToggleKeyboard()
            }
            is TextInputHolderInteraction -> {
                // Results for inputs other than the comment area are dropped. Text results update
                // the state, and keyboard results are forwarded with the input's own id and show
                // flag.
                textAreaPayloadManager.handleInteraction(
                    interaction = payload,
                    onResult = { result ->
                        if (result.inputId != uiDataMapper.getCommentId()) return@handleInteraction
                        when (result) {
                            is TextInputInteractionResult.HandleTextInput -> {
                                val text = result.text
                                // A null comment counts as length 0. Going from "ab" to "abc"
                                // gives 3 > 2, which is true and scrolls. Deleting back to "ab"
                                // gives false, so the list stays put.
                                val inputIncreased =
                                    (text.length > (viewState.value.commentText?.length ?: 0))
                                viewState.value = viewState.value.copy(commentText = text)
                                updateState()

                                // Whitespace-only input never scrolls, even when it grows.
                                if (!text.isBlank() && inputIncreased) {
                                    commandFlow.tryEmit(DeliSheetViewCommand.ScrollToBottom)
                                }
                            }
                            is TextInputInteractionResult.ToggleKeyboard -> commands.postValue(
                                FeedbackRateRentViewCommand.ToggleKeyboard(
                                    areaId = result.inputId,
                                    show = result.show
                                )
                            )
                            else -> {}
                        }
                    }
                )
                // Refreshes after every interaction, including the ones the callback ignored.
                updateState()
            }
            null -> {
                // A click without a payload only hides the keyboard.
                emitToggleKeyboard()
            }
            else -> {
                // Unrecognised payloads go to the shared action processor, followed by the same
                // keyboard hide.
                commonActionProcessor.dispatchAction(clickData)
                emitToggleKeyboard()
            }
        }

    }

    /**
     * Always posts show = false for the comment area, so each caller hides the keyboard.
     */
    private fun emitToggleKeyboard() {
        commands.postValue(
            FeedbackRateRentViewCommand.ToggleKeyboard(
                areaId = uiDataMapper.getCommentId(),
                show = false
            )
        )
    }

    /**
     * Adds the id when it is absent and removes it when present. With ["a"], toggling "b" gives
     * ["a","b"], and toggling "a" then gives ["b"]. Since an id is added only when absent, the
     * list holds no duplicates.
     */
    private fun toggleChip(id: String) {
        with(viewState.value) {
            viewState.value = copy(
                selectedOptionIds = when {
                    !selectedOptionIds.contains(id) -> selectedOptionIds + id
                    selectedOptionIds.contains(id) -> selectedOptionIds - id
                    else -> selectedOptionIds
                }
            )
        }
        updateState()

        emitToggleKeyboard()
    }

    /**
     * Emits the same show = false command as emitToggleKeyboard.
     */
    fun requestKeyboard() = emitToggleKeyboard()

    /**
     * When the keyboard hides, all inputs lose focus before the redraw. The list scrolls to the
     * bottom on both show and hide.
     */
    fun onKeyboardVisibilityChanged(show: Boolean) {
        if (!show) {
            textAreaPayloadManager.unfocusAll()
        }
        updateState()

        commandFlow.tryEmit(DeliSheetViewCommand.ScrollToBottom)
    }

    /**
     * Publishes Canceled unless the success branch of sendFeedback has set succesSentFeedback.
     */
    fun cancelIfNotSent() {
        if (!viewState.value.succesSentFeedback) {
            actionsPublisher.publish(FeedbackRateAction.Canceled)
        }
    }

    /**
     * Sending is set first, which locks content and blocks clicks. The request therefore reads a
     * rating, chips and comment that can no longer change.
     */
    private fun sendFeedback() {
        viewState.value = viewState.value.copy(
            progressState = FeedbackRateRentProgressState.Sending
        )
        updateState()

        viewModelScope.launchWithStrategy(
            {
                val result = withContext(dispatchers.default) {
                    interactor.sendFeedbackRateRent(
                        rentId = params.rentId,
                        rating = viewState.value.rateValue,
                        selectedOptionIds = viewState.value.selectedOptionIds,
                        commentText = viewState.value.commentText,
                        source = params.source,
                    )
                }
                // Marks the send as successful before closing, so a later cancelIfNotSent
                // publishes nothing. No updateState is called, because the sheet closes right
                // after.
                viewState.value = viewState.value.copy(
                    progressState = FeedbackRateRentProgressState.Done,
                    succesSentFeedback = true
                )
                // Shows the server's title as a toast before publishing SuccessSent with
                // isAppFeedbackRequired and closing the sheet.
                showToast(result.title)
                actionsPublisher.publish(
                    FeedbackRateAction.SuccessSent(params.rentId, result.isAppFeedbackRequired)
                )
                close()
            },
            { error ->
                viewState.value = viewState.value.copy(
                    progressState = FeedbackRateRentProgressState.Error,
                )
                // Retry calls sendFeedback again. Unlike the load error, dismissing here only
                // closes the sheet and publishes nothing itself.
                commands.postValue(
                    FeedbackRateRentViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(error, cancellable = true, forStyle = DialogStyle.Sheet),
                        onActionClick = { resetData -> resetData.runIfRetry { sendFeedback() } },
                        onDismissAction = { resetData ->
                            // Anything but an explicit retry closes the sheet
                            val okAction = resetData?.payload as? UiBlockAction.Ok
                            if (okAction?.actionId != "retry") {
                                close()
                            }
                        }
                    )
                )
            }
        )
    }

    private fun showToast(title: String) {
        // Builds the info toast from the server-provided title and shows it through the shared
        // ToastManager.
        val data = uiDataMapper.createInfoToast(title)
        toastManager.show(data)
    }
}
