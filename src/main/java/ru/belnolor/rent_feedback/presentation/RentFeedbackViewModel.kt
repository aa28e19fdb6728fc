/*
 * Runs the rent feedback flow: it loads the feedback data for the rent, shows a reasons dialog,
 * records which problems are checked, merges comments that come back from the helpdesk screen,
 * sends the feedback and then shows a success dialog or a retryable error. All of this shares one
 * payload made of the feedback data, the collected answers and an upload flag. Writes to the
 * payload happen inside synchronized blocks, and most of them are followed by a rebuild of the
 * dialog items through refreshReasonsDialog. The collected answers are saved to SavedStateHandle
 * when the screen pauses and read back when the payload is created, so selections survive process
 * recreation.
 */
package ru.belnolor.rent_feedback.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import ru.belnolor.analytics.Analytics
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.helpdesk_api.domain.interactor.HelpdeskCollectedDataObserver
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackCollectedDataWorker
import ru.belnolor.rent_feedback.domain.analytics.RentFeedbackEvents
import ru.belnolor.rent_feedback.domain.entity.FeedbackProblem
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rent_feedback.navigation.NavigationMapper
import ru.belnolor.rent_feedback.navigation.RentFeedbackPath
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackDialogMapper
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackPayloadMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

/**
 * startParams supplies the rentId used for loading and sending, and the rentType that controls
 * attachments and is passed to the send call.
 */
internal class RentFeedbackViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: RentFeedbackStartParams,
    private val payloadMapper: RentFeedbackPayloadMapper,
    private val dialogMapper: RentFeedbackDialogMapper,
    private val coordinator: Coordinator<RentFeedbackPath>,
    private val navigationMapper: NavigationMapper,
    private val helpdeskCollectedDataObserver: HelpdeskCollectedDataObserver,
    private val pickerInteractor: PickerInteractor,
    private val rentFeedbackInteractor: RentFeedbackInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val analytics: Analytics,
    private val events: RentFeedbackEvents,
    private val collectedDataWorker: RentFeedbackCollectedDataWorker,
    private val helpdeskCameraPhotoEraser: HelpdeskCameraPhotoEraser,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * The loading flag is turned on only while sendFeedback runs and is turned off on both success
     * and error.
     */
    private val stateLiveData = createMutableLiveData(RentFeedbackViewState(loading = false))
    /**
     * This must be declared before payload, because createPayload may write to it while the object
     * is still being constructed; declared later, it would still be null at that point.
     */
    private val commandEvent = createEventLiveData<RentFeedbackViewCommand>()
    /**
     * Built once during construction, so the feedback data lookup happens as soon as the ViewModel
     * is created.
     */
    private val payload = createPayload()

    override fun onInit() {
        super.onInit()
        analytics.track(events.primaryEvent)
        listenHelpdeskCollectedData()
        // With no feedback data, no dialog is shown, matching the close command queued in
        // createPayload.
        if (payload.value.feedbackData != null) showReasonsDialog()
    }

    override fun onPaused() {
        super.onPaused()
        // Stores only the collected answers; feedbackData is loaded again and dataUploading starts
        // as false when the payload is recreated.
        savedStateHandle[DATA_COMBINER_KEY] = payload.value.collectedData
    }

    fun getCommands(): SingleLiveEvent<RentFeedbackViewCommand> = commandEvent

    fun getState(): MutableLiveData<RentFeedbackViewState> = stateLiveData

    fun createPayload(): ViewPayload<RentFeedbackViewPayload> {
        val rentFeedbackData = rentFeedbackInteractor.getRentFeedbackData(startParams.rentId)
        // Missing data queues a close command, but a payload is still built with null
        // feedbackData, so createReasonItems yields an empty list.
        if (rentFeedbackData == null) {
            commandEvent.value = RentFeedbackViewCommand.CloseReasonsDialog
        }

        return createViewPayload(
            RentFeedbackViewPayload(
                feedbackData = rentFeedbackData,
                collectedData = payloadMapper.mapSavedData(
                    savedStateHandle[DATA_COMBINER_KEY]
                ),
                dataUploading = false
            )
        )
    }

    fun onItemClicked(data: ClickData) {
        // The accept action sends the feedback; only actions the processor does not handle reach
        // the id checks below.
        commonActionProcessor.dispatchAction(
            actionData = data,
            onAcceptAction = ::sendFeedback,
            onUnhandledAction = {
                when (data.dataId) {
                    REJECT_BUTTON -> {
                        // Declining is only tracked here; no navigation or dialog change follows
                        // it.
                        analytics.track(events.secondaryEvent)
                    }

                    else -> {
                        // Any other non-empty id is treated as a problem id, and empty ids are
                        // ignored.
                        if (data.dataId.isNotEmpty()) {
                            selectProblem(data.dataId)
                        }
                    }
                }
            }
        )
    }

    fun onCloseClicked() {
        // Images collected in the answers are handed back to the picker before the camera photos
        // are cleared and the flow exits.
        pickerInteractor.addFiles(payload.value.collectedData.allImages)
        helpdeskCameraPhotoEraser.clearAll()
        coordinator.navigate(RentFeedbackPath.Exit)
    }

    private fun applyCheckProblem(problemId: String) {
        // Locking on the payload object makes each read-copy-write atomic against the helpdesk
        // collector and sendFeedback, which update the same value.
        synchronized(payload) {
            payload.value = payload.value.copy(
                collectedData = collectedDataWorker.toggleProblem(
                    currentData = payload.value.collectedData,
                    problemId = problemId
                )
            )
        }
        // The dialog is rebuilt outside the lock from the new payload, so the checked state shows
        // at once.
        refreshReasonsDialog()
    }

    private fun openCommentProblem(data: FeedbackProblem.Comment) {
        coordinator.navigate(
            navigationMapper.mapToHelpdeskWrite(
                comment = data,
                collectedData = payload.value.collectedData,
                isAttachmentsAvailable = startParams.rentType != RentType.LONG
            )
        )
    }

    private fun selectProblem(problemId: String) {
        // An id not found among the reasons, or missing feedback data, makes this return without
        // doing anything.
        val selectedProblem = payload.value.feedbackData
            ?.reasons
            ?.find { it.id == problemId }
            ?: return

        when (selectedProblem) {
            is FeedbackProblem.Comment -> openCommentProblem(selectedProblem)
            is FeedbackProblem.Check -> applyCheckProblem(selectedProblem.id)
        }
    }

    private fun listenHelpdeskCollectedData() {
        // Each emission merges the helpdesk comment into the collected answers. After an error,
        // the catch only logs it at debug level, and collection ends for the rest of the
        // ViewModel's life.
        helpdeskCollectedDataObserver.observeCollectedData()
            .onEach { helpdeskData ->
                synchronized(payload) {
                    payload.value = payload.value.copy(
                        collectedData = collectedDataWorker.applyHelpdeskComment(
                            currentData = payload.value.collectedData,
                            helpdeskCollectedData = helpdeskData
                        )
                    )
                }
                refreshReasonsDialog()
            }
            .catch { error -> Timber.d(error) }
            .launchIn(viewModelScope)
    }

    private fun sendFeedback() {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                synchronized(payload) {
                    // The upload flag is set before the rebuild, so the dialog items can show the
                    // upload in progress.
                    payload.value = payload.value.copy(dataUploading = true)
                }
                stateLiveData.value = stateLiveData.value?.copy(loading = true)
                refreshReasonsDialog()

                val sendResult = withContext(dispatchersProvider.default) {
                    // The send runs on the default dispatcher and reads the collected answers as
                    // they are at that moment.
                    rentFeedbackInteractor.sendRentFeedback(
                        rentId = startParams.rentId,
                        collectedData = payload.value.collectedData,
                        rentType = startParams.rentType
                    )
                }

                synchronized(payload) {
                    payload.value = payload.value.copy(dataUploading = false)
                }
                stateLiveData.value = stateLiveData.value?.copy(loading = false)
                commandEvent.value = RentFeedbackViewCommand.CloseReasonsDialog

                showSuccessDialog(sendResult.dialog)
            },
            onError = { e: Throwable ->
                synchronized(payload) {
                    payload.value = payload.value.copy(dataUploading = false)
                }
                stateLiveData.value = stateLiveData.value?.copy(loading = false)
                refreshReasonsDialog()
                commandEvent.value = RentFeedbackViewCommand.ShowError(
                    errorUiMapper.toUiError(e, retryable = true)
                ) { actionId -> if (actionId == "retry") sendFeedback() }
            }
        )
    }

    private fun showReasonsDialog() {
        commandEvent.value = RentFeedbackViewCommand.ShowReasonsDialog(
            uiItems = createReasonItems(),
            clickAction = ::onItemClicked,
            cancelable = payload.value.feedbackData?.showSkipButton.orFalse()
        )
    }

    private fun refreshReasonsDialog() {
        commandEvent.value = RentFeedbackViewCommand.ChangeDialog(createReasonItems())
    }

    /**
     * Items come from the feedback data, the current answers and the upload flag; null feedback
     * data gives an empty list.
     */
    private fun createReasonItems() = payload.value.feedbackData?.let { data ->
        dialogMapper.buildItems(
            feedbackData = data,
            combinedCollectedData = payload.value.collectedData,
            dataUploading = payload.value.dataUploading
        )
    }.orEmpty()

    private fun showSuccessDialog(data: RentFeedbackSendResult.Dialog) {
        commandEvent.value = RentFeedbackViewCommand.ShowSuccessDialog(
            data = dialogMapper.mapToDialog(data),
            clickAction = ::onItemClicked
        )
    }

    private companion object {
        const val REJECT_BUTTON = "decline"
        const val DATA_COMBINER_KEY = "data_combiner"
    }
}
