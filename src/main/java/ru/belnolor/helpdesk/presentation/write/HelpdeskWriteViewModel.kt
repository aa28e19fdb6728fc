/*
 * Backs a helpdesk compose screen where the user types a message and attaches photos from the
 * picker or the camera. The result goes one of two ways: the Collect flow publishes the text and
 * files back to its caller, and the Send flow submits them as a ticket. The attachment list lives
 * in a view payload that is changed inside synchronized blocks. Each change goes through
 * refreshState, which rebuilds the view state and stores the list in SavedStateHandle. Input and
 * attachments are restored at init, picker results arrive through a flow, and each resume drops
 * vanished files and re-adds camera photos.
 */
package ru.belnolor.helpdesk.presentation.write

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoObserver
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.helpdesk.domain.analytics.HelpdeskEvents
import ru.belnolor.helpdesk.domain.entity.HelpdeskTicket
import ru.belnolor.helpdesk.domain.interactor.HelpdeskCollectedDataPublisher
import ru.belnolor.helpdesk.domain.interactor.HelpdeskInteractor
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.navigation.mapper.HelpdeskNavigationMapper
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteAttachmentsUiDataMapper
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteUiDataMapper
import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.plus

/**
 * Its view state depends on payload and maxAttachments, so payload must stay declared above
 * stateLiveData, whose initializer reads it.
 */
internal class HelpdeskWriteViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val params: HelpdeskWriteStartParams,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<HelpdeskPath>,
    private val pickerInteractor: PickerInteractor,
    private val imagePickerListener: ImagePickerListener,
    private val navigationMapper: HelpdeskNavigationMapper,
    private val attachmentsUiDataMapper: HelpdeskWriteAttachmentsUiDataMapper,
    private val helpdeskInteractor: HelpdeskInteractor,
    private val analytics: Analytics,
    private val helpdeskEvents: HelpdeskEvents,
    private val collectedDataPublisher: HelpdeskCollectedDataPublisher,
    private val uiDataMapper: HelpdeskWriteUiDataMapper,
    private val cameraPhotoObserver: HelpdeskCameraPhotoObserver,
    private val cameraPhotoEraser: HelpdeskCameraPhotoEraser,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Seeds the attachment list from the "attached_images" key that refreshState writes, so
     * attachments survive state restoration; an absent key gives an empty list.
     */
    private val payload = createViewPayload(
        HelpdeskWriteViewPayload(
            savedStateHandle.get("attached_images") ?: emptyList()
        )
    )
    /**
     * The limit is maxPhotosCount for the Collect flow, for example 5, and 10 for any other flow.
     */
    private val maxAttachments by lazy {
        val flow = params.flow
        if (flow is HelpdeskWriteStartParams.Flow.Collect) {
            flow.maxPhotosCount
        } else {
            10
        }
    }
    /**
     * Subtracts the camera photos from the attachment count before taking it from the limit: with
     * a limit of 10 and 4 attachments, 3 of them from the camera, the result is 10 - (4 - 3) = 9.
     */
    private val remainingSlots: Int
        get() = maxAttachments - (payload.value.attachments.size - cameraPhotoObserver.get().size)

    val commandEvent = createEventLiveData<HelpdeskWriteViewCommand>()

    val stateLiveData = createLiveData(
        HelpdeskWriteViewState(
            uiDataMapper.getFlowActionText(params.flow),
            uiDataMapper.getFlowDescription(params.flow),
            uiDataMapper.getFlowTitle(params.flow),
            uiDataMapper.getFlowIcon(params.flow),
            loading = false,
            attachAvailable = isUnderLimit(),
            sendAvailable = uiDataMapper.isFlowInputValid(params.flow, ""),
            attachmentsUiData = createAttachmentItems()
        )
    )

    /**
     * Restoring from params comes before the picker subscription, and both feed addAttachment, so
     * duplicates and the limit are checked the same way.
     */
    override fun onInit() {
        super.onInit()

        initFromParams()

        // Each picked file goes through addAttachment for as long as viewModelScope lives.
        imagePickerListener
            .listenImagePicking()
            .onEach(::addAttachment)
            .launchIn(viewModelScope)

        analytics.track(helpdeskEvents.screenOpened())

        /**
         * Если у пользователя нет прикрепленных фоток, то очищаем хранилище фото камеры
         */
        if (params.flow is HelpdeskWriteStartParams.Flow.Send && payload.value.attachments.isEmpty()) {
            cameraPhotoEraser.clearAll()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, including the return from the camera or picker screens, so the
        // list follows what is on disk and in camera storage.
        reloadAttachments()
    }

    /**
     * Removes the file from the list, from camera storage and from disk, then refreshes state so
     * the saved list no longer holds it.
     */
    fun removeAttachment(file: File) {
        synchronized(payload) {
            payload.value = payload.value.copy(
                attachments = payload.value.attachments.filterNot { it == file }
            )
        }
        cameraPhotoEraser.deletePhoto(file)
        file.delete()
        refreshState()
    }

    fun onBackPressed() {
        onFlowFinished()
        coordinator.navigate(HelpdeskPath.Exit)
    }

    /**
     * Storing the text under "user_input" lets initFromParams inject it again after the state is
     * restored.
     */
    fun onInputChanged(input: String) {
        stateLiveData.value = stateLiveData.value?.copy(
            sendAvailable = uiDataMapper.isFlowInputValid(params.flow, input)
        )
        savedStateHandle["user_input"] = input
    }

    fun onFocusChanged(shown: Boolean) {
        if (!shown) {
            commandEvent.value = HelpdeskWriteViewCommand.ClearFocus
        }
    }

    /**
     * The Collect flow publishes at once and exits. The Send flow runs the network call in a
     * coroutine and navigates only once the ticket is sent.
     */
    fun onSendClicked(text: String) {
        when (val flow = params.flow) {
            is HelpdeskWriteStartParams.Flow.Collect -> {
                commandEvent.value = HelpdeskWriteViewCommand.ClearFocus
                val collectedData = HelpdeskCollectedData(flow.id, text, payload.value.attachments)
                collectedDataPublisher.publish(collectedData)

                onFlowFinished()
                coordinator.navigate(HelpdeskPath.Exit)
            }

            is HelpdeskWriteStartParams.Flow.Send -> {
                // The first block sends the ticket on the default dispatcher with loading shown.
                // The second gets the failure and offers a retry that calls onSendClicked again
                // with the same text. The third turns loading off.
                viewModelScope.launchWithStrategy(
                    {
                        commandEvent.value = HelpdeskWriteViewCommand.ClearFocus
                        stateLiveData.value = stateLiveData.value?.copy(loading = true)
                        val sendTicketRequestSuccess = withContext(dispatchersProvider.default) {
                            helpdeskInteractor.sendTicket(
                                HelpdeskTicket(
                                    themeId = flow.themeId,
                                    groupId = flow.groupId,
                                    topic = flow.name,
                                    message = text,
                                    attachments = payload.value.attachments
                                )
                            )
                        }
                        onFlowFinished()
                        // The next screen depends on the value sendTicketRequestSuccess returned
                        // by sendTicket, mapped by the navigation mapper.
                        coordinator.navigate(
                            navigationMapper.successPath(sendTicketRequestSuccess)
                        )
                    },
                    {
                        commandEvent.value = HelpdeskWriteViewCommand.ShowError(
                            errorMapper.toUiError(it, retryable = true)
                        ) { actionId -> actionId.runIfRetry { onSendClicked(text) } }
                    },
                    {
                        stateLiveData.value = stateLiveData.value?.copy(loading = false)
                    }
                )
            }
        }

        // Tracked on every call for both flows, with an empty theme when the state has no name.
        analytics.track(
            helpdeskEvents.photoAdded(
                theme = stateLiveData.value?.name ?: "",
                photoNum = payload.value.attachments.size.toString()
            )
        )
    }

    /**
     * This is the single place where the attachment list reaches both the UI and SavedStateHandle,
     * so every change to the list ends here.
     */
    private fun refreshState() {
        stateLiveData.value = stateLiveData.value?.copy(
            attachAvailable = isUnderLimit(),
            attachmentsUiData = createAttachmentItems()
        )
        savedStateHandle["attached_images"] = payload.value.attachments
    }

    /**
     * The check runs outside the lock, and only the write of the new list is synchronized.
     */
    private fun addAttachment(file: File) {
        // This returns early for a file already attached or once the count is at the limit.
        if (file in payload.value.attachments || payload.value.attachments.size >= maxAttachments) return
        synchronized(payload) {
            payload.value = payload.value.copy(attachments = payload.value.attachments + file)
        }
        refreshState()
    }

    /**
     * Files deleted elsewhere are dropped first, so the limit check in addAttachment counts only
     * files that still exist.
     */
    private fun reloadAttachments() {
        synchronized(payload) {
            payload.value = payload.value.copy(
                attachments = payload.value.attachments.filter { it.exists() }
            )
        }
        refreshState()
        // Camera photos already in the list are skipped by addAttachment, so repeated resumes
        // don't duplicate them.
        cameraPhotoObserver.get().forEach { addAttachment(it.file) }
    }

    /**
     * Only the Send flow hands the files to the picker interactor and empties camera storage. The
     * Collect flow leaves both alone because the published data still refers to the files.
     */
    private fun onFlowFinished() {
        when (params.flow) {
            is HelpdeskWriteStartParams.Flow.Collect -> Unit
            is HelpdeskWriteStartParams.Flow.Send -> {
                pickerInteractor.addFiles(payload.value.attachments)
                cameraPhotoEraser.clearAll()
            }
        }
    }

    /**
     * A limit of zero or less turns attaching off; otherwise, with a limit of 10, attaching is on
     * up to 9 files and off at 10.
     */
    private fun isUnderLimit() =
        maxAttachments > 0 && payload.value.attachments.size < maxAttachments

    private fun createAttachmentItems(): List<UiData> {
        return attachmentsUiDataMapper.mapAttachments(payload.value.attachments)
    }

    /**
     * Saved input takes precedence over the Collect flow's input; for the Collect flow, the images
     * from the params take precedence over the saved state.
     */
    private fun initFromParams() {
        (savedStateHandle.get<String>("user_input")
            ?: (params.flow as? HelpdeskWriteStartParams.Flow.Collect)?.currentInput)
            ?.let { commandEvent.value = HelpdeskWriteViewCommand.InjectInput(it) }
        ((params.flow as? HelpdeskWriteStartParams.Flow.Collect)?.currentImages
            ?: payload.value.attachments).forEach { addAttachment(it) }
    }

    /**
     * Items whose id matches neither the make-photo key nor the select-photo key do nothing when
     * chosen.
     */
    fun showPhotoSourceDialog() {
        commandEvent.value = HelpdeskWriteViewCommand.ShowDialog(
            uiDataMapper.buildItems()
        ) {
            when (it.id) {
                uiDataMapper.getMakePhotoKey() -> {
                    // The camera screen is given remainingSlots as the number of photos it may
                    // take.
                    coordinator.navigate(navigationMapper.makePhotoPath(remainingSlots))
                    analytics.track(helpdeskEvents.ticketSent())
                }
                uiDataMapper.getSelectPhotoKey() -> {
                    coordinator.navigate(navigationMapper.pickImagePath())
                    analytics.track(helpdeskEvents.pickImageClicked())
                }
            }
        }
    }
}
