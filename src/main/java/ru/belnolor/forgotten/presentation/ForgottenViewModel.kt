/*
 * Drives a bottom sheet where the user picks a tab, types a comment, attaches photos and sends the
 * result. All screen state sits in one MutableStateFlow of ForgottenViewPayload. Each handler
 * writes a modified copy into it and then calls updateState, so the sheet rebuilds its header,
 * content and buttons from that payload through uiDataMapper. Photos come from the image picker
 * and the camera photo observer, both collected in viewModelScope from onInit. Sending runs the
 * interactor on the default dispatcher, then publishes a result and either closes the sheet or
 * shows a retryable error; keyboard commands go out on a separate shared flow.
 */
package ru.belnolor.forgotten.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.text_area.data.TextAreaInteractionResult
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.forgotten.data.interactor.ForgottenInteractor
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.forgotten.presentation.mapper.ForgottenPayloadMapper
import ru.belnolor.forgotten.presentation.mapper.ForgottenUiDataMapper
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class ForgottenViewModel(
    private val runner: CoroutineRunner,
    private val startParams: ForgottenStartParams,
    private val payloadMapper: ForgottenPayloadMapper,
    private val uiDataMapper: ForgottenUiDataMapper,
    private val textAreaPayloadManager: TextAreaPayloadManager,
    private val coordinator: Coordinator<ForgottenPath>,
    private val pickerInteractor: PickerInteractor,
    private val imagePickerListener: ImagePickerListener,
    private val cameraPhotoObserver: ForgottenCameraPhotoObserver,
    private val cameraPhotoEraser: ForgottenCameraPhotoEraser,
    private val interactor: ForgottenInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val errorUiMapper: ErrorUiMapper,
    private val sendResultPublisher: ForgottenSendResultPublisher,
    private val actionProcessor: CommonActionProcessor,
    private val toastManager: ToastManager
) : DeliSheetViewModel(runner) {

    /**
     * Built lazily from startParams on first access, which is at the latest the erasePhotos call
     * in onInit. Every later change replaces the value with a copy rather than mutating it.
     */
    private val payloadFlow: MutableStateFlow<ForgottenViewPayload> by lazy {
        createPayloadFlow()
    }

    /**
     * Carries keyboard toggles for the comment input, apart from the base class commandFlow that
     * carries scroll and error commands.
     */
    private val forgottenCommandFlow = createSharedFlow<ForgottenViewCommand>()

    override val coroutineRunner: CoroutineRunner
        get() = runner

    fun getForgottenCommandFlow(): MutableSharedFlow<ForgottenViewCommand> = forgottenCommandFlow

    fun onKeyboardRequested() {
        toggleKeyboard()
    }

    fun onClosed() {
        sendResultPublisher.publish(ForgottenSendResult.Closed)
    }

    /**
     * Hiding the sheet drops focus from every text area. Both hiding and showing rebuild the state
     * and scroll to the bottom.
     */
    fun onVisibilityChanged(isVisible: Boolean) {
        if (!isVisible) {
            textAreaPayloadManager.unfocusAll()
        }
        updateState()
        commandFlow.tryEmit(DeliSheetViewCommand.ScrollToBottom)
    }

    override fun onInit() {
        super.onInit()
        // On a freshly built payload attachedFiles is still null, so here only the camera photos
        // are erased.
        erasePhotos()

        // Each picked file is appended and the UI is rebuilt once per file.
        imagePickerListener.listenImagePicking()
            .onEach { file ->
                addAttachment(file)
                updateState()
            }
            .launchIn(viewModelScope)

        // Camera photos arrive as batches; each non-empty batch is appended in full before a
        // single rebuild.
        observePhotos()
    }

    override fun onPaused() {
        super.onPaused()
        textAreaPayloadManager.saveState()
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.createBottomSheetHeader(payloadFlow.value.currentData)
    }

    /**
     * Content combines the payload with the text area manager's own payload for the comment input,
     * so typed text and focus come from the manager, not from collectedData.
     */
    override fun getContentUiData(): List<Any> {
        return uiDataMapper.createItems(
            currentData = payloadFlow.value.currentData,
            collectedData = payloadFlow.value.collectedData,
            inputPayload = textAreaPayloadManager.getPayload(uiDataMapper.getInputId())
        )
    }

    override fun getButtonsUiData(): List<Any> {
        return uiDataMapper.createSendButton(
            data = payloadFlow.value.collectedData,
            isDataSending = payloadFlow.value.isDataSending
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        erasePhotos()
    }

    /**
     * The sheet content stays locked for as long as a send is in flight.
     */
    override fun isContentLocked(): Boolean {
        return payloadFlow.value.isDataSending
    }

    private fun handleInputResult(result: TextInputHolderInteractionResult) {
        // Results for any other input id are ignored.
        if (result.inputId != uiDataMapper.getInputId()) return

        when (result) {
            is TextAreaInteractionResult.HandleIconClick -> {
                forgottenCommandFlow.tryEmit(ForgottenViewCommand.ToggleKeyboard(result.inputId, false))

                // Example: with a limit of 5 and 3 attached files, remainingSlots is 2 and the
                // attachments screen opens. With 5 attached it is 0 and the limit toast is shown
                // instead. A null list counts as 0 files.
                val limit = payloadFlow.value.currentData.maxAttachedFiles
                val attachmentsCount = payloadFlow.value.collectedData.attachedFiles?.size ?: 0
                val remainingSlots = limit - attachmentsCount

                if (remainingSlots > 0) {
                    coordinator.navigate(
                        ForgottenPath.Attachments(
                            params = ForgottenAttachmentsStartParams(
                                maxPhotos = limit,
                                remainingSlots = remainingSlots,
                            ),
                        )
                    )
                } else {
                    toastManager.show(uiDataMapper.createPhotoLimitToast(limit))
                }
            }

            is TextInputInteractionResult.HandleTextInput -> {
                // The text is stored exactly as received, with no trimming or emptiness check.
                payloadFlow.value = payloadFlow.value.copy(
                    collectedData = payloadFlow.value.collectedData.copy(
                        typedComment = result.text,
                    ),
                )
            }

            is TextInputInteractionResult.ToggleKeyboard -> {
                forgottenCommandFlow.tryEmit(ForgottenViewCommand.ToggleKeyboard(result.inputId, result.show))
            }

            else -> return
        }
    }

    // Hides the keyboard of the comment input
    private fun toggleKeyboard() {
        forgottenCommandFlow.tryEmit(ForgottenViewCommand.ToggleKeyboard(uiDataMapper.getInputId(), false))
    }

    override fun onItemClick(itemData: ClickData) {
        // The id branches are checked in order; any click whose id matches neither the send id nor
        // the delete id is handled by its payload.
        when (itemData.dataId) {
            uiDataMapper.getSendId() -> {
                sendData()
                toggleKeyboard()
            }

            uiDataMapper.getAttachmentDeleteId() -> {
                (itemData.payload as? File)?.let { file ->
                    removePhoto(file)
                    updateState()
                    toggleKeyboard()
                }
            }

            else -> handlePayload(itemData.payload)
        }
    }

    /**
     * Every branch except text input interactions ends by hiding the keyboard, so typing in the
     * comment field keeps it open. Input interactions reach handleInputResult as a callback before
     * the rebuild.
     */
    private fun handlePayload(payload: Any?) {
        when (payload) {
            is TextInputHolderInteraction -> {
                textAreaPayloadManager.handleInteraction(payload, ::handleInputResult)
                updateState()
            }

            is TabData -> {
                switchTab(tabId = payload.id)
                updateState()
                toggleKeyboard()
            }

            is UiBlockAction -> {
                actionProcessor.dispatchAction(payload)
                toggleKeyboard()
            }

            else -> return toggleKeyboard()
        }
    }

    private fun addAttachment(file: File) {
        // Appends without a duplicate check, so the same file delivered twice appears twice in the
        // list.
        val collectedData = payloadFlow.value.collectedData
        payloadFlow.value = payloadFlow.value.copy(
            collectedData = collectedData.copy(
                attachedFiles = (collectedData.attachedFiles ?: emptyList()) + file
            )
        )
    }

    /**
     * Runs at init, on destroy and after a successful send. It clears all camera photos and passes
     * the files still attached to pickerInteractor.
     */
    private fun erasePhotos() {
        cameraPhotoEraser.eraseAll()
        payloadFlow.value.collectedData.attachedFiles?.let { files ->
            pickerInteractor.addFiles(files)
        }
    }

    private fun observePhotos() {
        // Empty emissions are filtered out so they trigger no rebuild.
        cameraPhotoObserver.observePhotos()
            .filter { it.isNotEmpty() }
            .onEach { cameraPhotos ->
                cameraPhotos.forEach { photo ->
                    addAttachment(photo.file)
                }
                updateState()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun removePhoto(file: File) {
        val collectedData = payloadFlow.value.collectedData
        val files = collectedData.attachedFiles

        // With a null or empty list nothing changes and no photo is erased. A file missing from a
        // non-empty list leaves the list as it is but is still passed to erasePhoto. The minus
        // operator removes only the first occurrence of a duplicated file.
        if (!files.isNullOrEmpty()) {
            payloadFlow.value = payloadFlow.value.copy(
                collectedData = collectedData.copy(
                    attachedFiles = if (files.contains(file)) files - file else files
                )
            )
            cameraPhotoEraser.erasePhoto(file)
        }
    }

    private fun switchTab(tabId: String) {
        // Only the tab whose id matches ends up selected and all others are cleared. An id that
        // matches no tab deselects every tab but is still stored as selectedTabId.
        payloadFlow.value = payloadFlow.value.copy(
            currentData = payloadFlow.value.currentData.copy(
                tabs = payloadFlow.value.currentData.tabs.map { tab ->
                    tab.copy(selected = tab.id == tabId)
                }
            ),
            collectedData = payloadFlow.value.collectedData.copy(
                selectedTabId = tabId
            )
        )
    }

    private fun sendData() {
        // The flag is set and drawn before launching, so the button shows progress and
        // isContentLocked turns true before the request starts.
        payloadFlow.value = payloadFlow.value.copy(isDataSending = true)
        updateState()

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchersProvider.default) {
                    // collectedData is read when the block runs, so edits made before that moment
                    // are included.
                    interactor.sendForgotten(
                        source = startParams.source,
                        data = payloadFlow.value.collectedData,
                    )
                }

                uiDataMapper.createTabToast(
                    selectedTabId = payloadFlow.value.collectedData.selectedTabId
                )?.let {
                    // The mapper may return no toast for the selected tab, in which case none is
                    // shown.
                    toastManager.show(it)
                }

                sendResultPublisher.publish(ForgottenSendResult.Success)
                close()
                erasePhotos()
            },
            onError = { throwable ->
                payloadFlow.value = payloadFlow.value.copy(isDataSending = false)
                updateState()

                commandFlow.tryEmit(
                    DeliSheetViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = throwable,
                            retryable = true
                        ),
                        onActionClick = { actionKey ->
                            actionKey.runIfRetry { sendData() }
                        }
                    )
                )

                sendResultPublisher.publish(ForgottenSendResult.Failure)
            }
        )
    }

    private fun createPayloadFlow(): MutableStateFlow<ForgottenViewPayload> {
        // The tabs and limits come from the navigation payload. The initial selection is the first
        // tab marked selected, or orEmpty when none is, and no comment or files are set yet.
        val currentData = payloadMapper.mapToDomain(payload = startParams.navigationPayload)
        val collectedData = ForgottenCollectedData(
            selectedTabId = currentData.tabs.firstOrNull { it.selected }?.id.orEmpty(),
            typedComment = null,
            attachedFiles = null
        )

        return createStateFlow(
            initialValue = ForgottenViewPayload(
                isDataSending = false,
                collectedData = collectedData,
                currentData = currentData,
            )
        )
    }
}
