/*
 * Drives the chat screen by turning chat data and load states from the chat interactor into one
 * ChatScreenState, and by turning UI actions into interactor calls or one-shot ChatCommands.
 * onInit starts two collectors, one for mapped chat items and one for data state, and then starts
 * the initial load. The chat item pipeline also decides between scrolling to the newest message
 * and showing a new-message button, using the first visible index that the UI reports. Every
 * outgoing message goes through sendMessage, which resets the input before calling the interactor.
 * Unsent input text is saved when the screen stops and restored once after the next load.
 */
package ru.belnolor.fos.presentation.chat

import android.Manifest
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.fos.domain.entity.ChatDataState
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.interactor.ChatInteractor
import ru.belnolor.fos.domain.repo.PendingInputRepository
import ru.belnolor.fos.domain.restrictions.ChatRestrictionError
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.presentation.chat.mapper.ChatUiDataMapper
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.fos.ui.chat.components.PaginationIndicatorState
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.resources.R
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.FileManager
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

/**
 * chatId may be null: loadChat then receives null, and pending input is neither restored nor
 * saved.
 */
internal class ChatScreenViewModel(
    private val chatId: String?,
    private val chatInteractor: ChatInteractor,
    private val messageUiDataMapper: ChatUiDataMapper,
    private val cameraPhotoObserver: ForgottenCameraPhotoObserver,
    private val cameraPhotoEraser: ForgottenCameraPhotoEraser,
    private val fileManager: FileManager,
    private val dispatchersProvider: DispatchersProvider,
    private val resourceManager: ResourceManager,
    private val deeplinkRouter: DeeplinkRouter,
    private val deeplinkParser: DeeplinkParser,
    private val pendingInputRepository: PendingInputRepository,
    private val permissionsChecker: PermissionsChecker,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the whole screen state. Writes happen from coroutines on the io and default
     * dispatchers as well as from UI calls, so every change goes through update and copies the
     * current value.
     */
    private val mutableState = createMutableStateFlow(ChatScreenState.createInitial())
    private val stateFlow: StateFlow<ChatScreenState> = mutableState.asStateFlow()

    /**
     * This is a getter, so it reads commandChannel on each access rather than when the object is
     * built, even though commandChannel is declared further down.
     */
    val commands: Flow<ChatCommands> get() = commandChannel
    val state get() = stateFlow

    /**
     * Carries one-shot navigation and system requests. It is emitted with tryEmit, so
     * non-suspending code such as onAction can use it.
     */
    private val commandChannel = createSharedFlow<ChatCommands>()

    /**
     * Index of the first visible list item, as reported by the UI. The combine in observeChatData
     * treats 0 and 1 as being at the first message.
     */
    private val firstMessageIndex = MutableStateFlow(0)
    /**
     * Set when another member's message arrives while messages are already shown. Cleared once the
     * list is back at index 1 or lower. Only the new-message button logic reads it.
     */
    private var scrollAnchored = false

    /**
     * The pending collection of the camera result. It stays non-null from subscribeToCameraResult
     * until clearCameraResult cancels it.
     */
    private var cameraJob: Job? = null

    /**
     * Only ChatRestrictionError gives feedback, as a toast whose subtitle is the error message, or
     * empty text when that is null. Every other error is dropped without any UI change.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is ChatRestrictionError -> {
                val toastData = ToastUiData.Information(
                    title = resourceManager.getString(R.string.chat_restriction_title),
                    subtitle = error.message ?: "",
                    iconStart = ComponentIcon.Image.Drawable(
                        resId = R.drawable.ic_car_scene_default,
                        tintColor = ColorParams(
                            defaultColor = resourceManager.getColor(ru.belnolor.design_system.R.color.color_white)
                        ),
                    ),
                )
                toastManager.show(toastData)
            }
            else -> Unit
        }
    }

    /**
     * Both collectors are launched before loadData, so the Loading, Ready and Error states that
     * the load produces already have a consumer.
     */
    override fun onInit() {
        super.onInit()
        observeChatData()
        observeChatDataState()
        loadData()
    }

    override fun onCleared() {
        // Releases the interactor's per-chat state before the base class tears down the view
        // model.
        chatInteractor.clear()
        super.onCleared()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Launched rather than awaited, because onStop cannot suspend. The draft is read from
        // state when the coroutine runs.
        viewModelScope.launchWithStrategy { savePendingInput() }
        super.onStop(owner)
    }

    /**
     * Routes every screen action. Actions that are not listed fall through to Unit and are
     * ignored.
     */
    fun onAction(action: UiAction) {
        when (action) {
            is CommonUiActions.Back -> commandChannel.tryEmit(ChatCommands.Back)
            is ChatAction.SendMessage -> sendTextMessage()
            is ChatAction.OpenMenu -> setMenuExpanded(isExpanded = true)
            is ChatAction.MessageChanged -> updateMessageText(action.message)
            is ChatAction.CloseMenu -> setMenuExpanded(isExpanded = false)
            is ChatAction.SourceSelected -> handleSourceSelected(action.source)
            is ChatAction.SelectOption -> sendSelectedOption(
                messageId = action.messageId,
                selectedOptionId = action.optionId
            )
            is ChatAction.TryAgain -> loadData()
            is ChatAction.TryPaginationAgain -> loadMoreMessages()
            is ChatAction.LoadMoreMessages -> loadMoreMessages()
            is ChatAction.OpenLink -> openDeeplink(action.url)
            is ChatAction.ClickPhoto -> openPhotoGallery(
                messageId = action.messageId,
                selectedPhoto = action.index,
            )
            is ChatAction.ResendMessage -> resendMessage(action.localId)
            is ChatAction.MarkMessageAsRead -> {
                chatInteractor.markAsRead(action.messageId)
            }
            is ChatAction.UpdateFirstMessageIndex -> {
                // Writing this value re-runs the combine in observeChatData, even when no chat
                // data has changed.
                firstMessageIndex.value = action.index
            }
            is ChatAction.LoadFile -> {
                // Without the permission, only a permission request is emitted. Nothing here
                // retries the download, so the file is fetched only when a later LoadFile action
                // arrives with the permission granted.
                if (hasStoragePermission()) {
                    loadFile(messageId = action.messageId)
                } else {
                    requestStoragePermission()
                }
            }
            else -> Unit
        }
    }

    fun onFileSelected(fileUri: Uri) {
        // Unlike the photo path, the file name is resolved on the calling thread.
        val fileName = fileManager.getFileName(fileUri.toString())
        val message = OutgoingMessage.File(
            uri = fileUri,
            name = fileName,
        )
        viewModelScope.launchWithStrategy(
            block = { sendMessage(message) },
            onError = ::handleError,
        )
    }

    fun onPhotosSelected(photoUris: List<Uri>) {
        // An empty selection sends nothing and leaves the input text and menu as they are.
        if (photoUris.isEmpty()) {
            return
        }

        viewModelScope.launchWithStrategy(
            block = {
                val photos = withContext(dispatchersProvider.default) {
                    // The map is keyed by file name, so two URIs with the same name keep only the
                    // last one. For example, two picks both named a.jpg give a single entry.
                    photoUris.associate { uri ->
                        val fileName = fileManager.getFileName(uri.toString())
                        fileName to uri
                    }
                }

                sendMessage(OutgoingMessage.Photos(photos))
            },
            onError = ::handleError,
        )
    }

    private fun observeChatData() {
        // Each emission is mapped into (chatInfo, UI items), checked for a new first message,
        // written to state, and then combined with firstMessageIndex to set the new-message
        // button. Messages are taken in the iteration order of the data's map values.
        chatInteractor.observeChatData()
            .map { dbData ->
                val chatInfo = dbData.chatInfo
                Pair(
                    chatInfo,
                    messageUiDataMapper.map(
                        messages = dbData.messages.values.toList(),
                        members = chatInfo?.members.orEmpty(),
                    ),
                )
            }
            .doIfNewMessage { hasNewMessage, newMessageFromUser ->
                if (hasNewMessage && !newMessageFromUser) {
                    // Another member's message may arrive while the user is scrolled away, so the
                    // list is marked for the new-message button instead of being moved.
                    scrollAnchored = true
                }

                if (hasNewMessage && newMessageFromUser) {
                    // The user's own message scrolls the list to it right away.
                    commandChannel.tryEmit(ChatCommands.ScrollToFirstMessage)
                }
            }
            .onEach { (chatInfo, messages) ->
                mutableState.update {
                    // The input container stays hidden unless chatInfo says the input field is
                    // displayed, including when chatInfo is null.
                    it.copy(
                        chatInfo = chatInfo,
                        messages = messages,
                        inputContainerState = it.inputContainerState.copy(
                            isVisible = chatInfo?.inputFieldDisplayed.orFalse(),
                        )
                    )
                }
            }
            .distinctUntilChanged()
            .combine(firstMessageIndex) { _, firstMessageIndex ->
                val isNewMessageIndicatorVisible = firstMessageIndex > 1 && scrollAnchored

                if (firstMessageIndex <= 1) {
                    scrollAnchored = false
                }

                mutableState.update {
                    it.copy(isNewMessageButtonVisible = isNewMessageIndicatorVisible)
                }
            }
            .flowOn(dispatchersProvider.io)
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun observeChatDataState() {
        chatInteractor.observeDataState()
            .onEach { dataState -> handleChatDataState(dataState) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Pending input is restored only after loadChat returns, and only for a non-null chatId. A
     * retry through TryAgain calls this again, but the draft was cleared after the first restore.
     */
    private fun loadData() {
        viewModelScope.launchWithStrategy {
            withContext(dispatchersProvider.default) {
                chatInteractor.loadChat(chatId)

                if (chatId != null) {
                    restorePendingInput(chatId)
                }
            }
        }
    }

    private fun loadMoreMessages() {
        viewModelScope.launchWithStrategy {
            chatInteractor.loadMoreMessages()
        }
    }

    /**
     * For CAMERA, any earlier camera job and stored photos are cleared before subscribing, so old
     * shots are not sent. Only CAMERA collapses the menu here. The other sources leave it open
     * until sendMessage closes it.
     */
    private fun handleSourceSelected(source: SourceMenuItem) {
        when (source) {
            SourceMenuItem.CAMERA -> {
                clearCameraResult()
                subscribeToCameraResult()

                val photoRestrictions = chatInteractor.getChatInfo()?.restrictions?.photo
                // Falls back to DEFAULT_PHOTO_LIMIT when the chat info, its restrictions or the
                // photo restriction is missing.
                val photoLimit = photoRestrictions?.maxCount ?: DEFAULT_PHOTO_LIMIT

                commandChannel.tryEmit(ChatCommands.OpenCamera(photoLimit))
                setMenuExpanded(isExpanded = false)
            }
            SourceMenuItem.PHOTO -> {
                val photoRestrictions = chatInteractor.getChatInfo()?.restrictions?.photo
                val photoLimit = photoRestrictions?.maxCount ?: DEFAULT_PHOTO_LIMIT

                commandChannel.tryEmit(ChatCommands.ChoosePhoto(photoLimit))
            }
            SourceMenuItem.FILE -> commandChannel.tryEmit(ChatCommands.ChooseFile)
            SourceMenuItem.VIDEO -> commandChannel.tryEmit(ChatCommands.ChooseVideo)
        }
    }

    private fun subscribeToCameraResult() {
        // Empty emissions are skipped, and take(1) ends the collection after the first non-empty
        // batch. Each subscription therefore sends at most one camera message.
        cameraJob = cameraPhotoObserver.observePhotos()
            .filter { it.isNotEmpty() }
            .take(1)
            .onEach(::sendPhotosFromCamera)
            .launchIn(viewModelScope)
    }

    private fun sendPhotosFromCamera(photos: List<Photo>) {
        viewModelScope.launchWithStrategy(
            block = {
                val outgoingPhotos = withContext(dispatchersProvider.default) {
                    photos.associate { photo ->
                        val photoUri = Uri.fromFile(photo.file)
                        val photoName = fileManager.getFileName(photoUri.toString())
                        photoName to photoUri
                    }
                }

                sendMessage(OutgoingMessage.Photos(outgoingPhotos))
            },
            onError = ::handleError,
            onFinish = ::clearCameraResult,
        )
    }

    private fun clearCameraResult() {
        // Cancelling the job first stops it from collecting photos while eraseAll runs.
        cameraJob?.cancel()
        cameraJob = null
        cameraPhotoEraser.eraseAll()
    }

    private fun sendSelectedOption(
        messageId: String,
        selectedOptionId: String
    ) {
        val message = chatInteractor.getMessage(messageId)

        // An option is sent only when the message exists, has an ActionSingleChoice payload and
        // has an option under selectedOptionId. In every other case the tap does nothing.
        val messageActionSingleChoice = message?.payload as? Message.Payload.ActionSingleChoice
        val messageOption = messageActionSingleChoice?.options?.get(selectedOptionId)

        messageOption?.let { option ->
            val outgoingMessage = OutgoingMessage.SelectedOption(
                replyMessageId = messageId,
                option = option,
            )
            viewModelScope.launchWithStrategy { sendMessage(outgoingMessage) }
        }
    }

    private fun sendTextMessage() {
        // Text is taken from state, not from the action. Blank text is ignored, and any other text
        // is sent untrimmed.
        val text = stateFlow.value.inputContainerState.value
        if (text.isBlank()) {
            return
        }

        val message = OutgoingMessage.Text(text = text)
        viewModelScope.launchWithStrategy(
            block = { sendMessage(message) },
            onError = ::handleError,
        )
    }

    private suspend fun sendMessage(message: OutgoingMessage) {
        // The input is emptied and the menu collapsed before the interactor call, so the UI resets
        // even if the send then fails.
        mutableState.update {
            it.copy(
                inputContainerState = InputContainerState.empty,
                isMenuExpanded = false,
            )
        }

        chatInteractor.sendMessage(message)
    }

    private fun updateMessageText(message: String) {
        mutableState.update {
            it.copy(inputContainerState = it.inputContainerState.copy(value = message))
        }
    }

    private fun openPhotoGallery(
        messageId: String,
        selectedPhoto: Int,
    ) {
        val message = chatInteractor.getMessage(messageId)
        // A missing message or a payload that is not Photos gives an empty list, and nothing
        // opens.
        val messagePhotos = (message?.payload as? Message.Payload.Photos)?.photos.orEmpty()

        val photoUrls = messagePhotos.map { it.content }
        if (photoUrls.isEmpty()) {
            return
        }

        // selectedPhoto is used directly as an index, so it must lie within photoUrls.
        val selectedPhotoUrl = photoUrls[selectedPhoto]
        val allPhotoUrls = photoUrls.map { url ->
            GalleryStartParams.PhotoData(imageUrl = url)
        }
        commandChannel.tryEmit(
            ChatCommands.OpenPhotos(
                photos = allPhotoUrls,
                selectedPhoto = selectedPhotoUrl,
            )
        )
    }

    private fun resendMessage(localId: String) {
        viewModelScope.launchWithStrategy {
            chatInteractor.resendMessage(localId)
        }
    }

    private fun openDeeplink(url: String) {
        // A URL the parser cannot turn into a deeplink, giving null, causes no navigation.
        deeplinkParser.parse(url)?.let(deeplinkRouter::navigate)
    }

    private fun requestStoragePermission() {
        commandChannel.tryEmit(ChatCommands.RequestStoragePermission)
    }

    private fun hasStoragePermission() =
        permissionsChecker.arePermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun loadFile(messageId: String) {
        // The download flow is collected in viewModelScope, so it is cancelled together with the
        // view model.
        chatInteractor.downloadFile(messageId)
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Saves only when chatId is non-null and the draft is not blank. A blank draft leaves whatever
     * is stored untouched.
     */
    private suspend fun savePendingInput() {
        val pendingInput = state.value.inputContainerState.value

        chatId?.let {
            if (pendingInput.isNotBlank()) {
                pendingInputRepository.savePendingInput(it, pendingInput)
            }
        }
    }

    /**
     * Overwrites any text typed before loading finished, then clears the stored draft so it is
     * applied only once.
     */
    private suspend fun restorePendingInput(chatId: String) {
        val pendingInput = pendingInputRepository.getPendingInput(chatId)
        if (pendingInput.isNullOrBlank()) {
            return
        }

        mutableState.update {
            it.copy(inputContainerState = it.inputContainerState.copy(value = pendingInput))
        }

        pendingInputRepository.clearPendingInput(chatId)
    }

    private fun handleChatDataState(dataState: ChatDataState) {
        when (dataState) {
            is ChatDataState.Loading -> setLoadingState(dataState.isPaginationLoading)
            // Ready also hides the pagination indicator, which clears an earlier pagination error
            // or loading spinner. A chat loaded with no messages yet (Empty) shows its empty content.
            ChatDataState.Ready, ChatDataState.Empty -> {
                mutableState.update {
                    it.copy(
                        uiDataState = UiDataState.Content,
                        paginationIndicatorState = PaginationIndicatorState.Hide,
                    )
                }
            }
            is ChatDataState.Error -> showDataError(dataState.type)
        }
    }

    /**
     * A pagination load touches only the indicator, so the loaded messages stay visible. A full
     * load switches the whole content state to Loading.
     */
    private fun setLoadingState(isPaginationLoader: Boolean) {
        mutableState.update {
            if (isPaginationLoader) {
                it.copy(paginationIndicatorState = PaginationIndicatorState.Loading)
            } else {
                it.copy(uiDataState = UiDataState.Loading)
            }
        }
    }

    private fun showDataError(errorType: ChatDataState.Error.Type) {
        when (errorType) {
            ChatDataState.Error.Type.DATA_LOADING -> {
                // A full-screen error with a try-again button replaces the content.
                val uiDataState = UiDataState.Error(
                    icon = ComponentIcon.Image.Drawable(resId = ru.belnolor.design_system.R.drawable.bt_call_disabled),
                    text = resourceManager.getString(R.string.chat_something_went_wrong),
                    button = SecondaryButtonMainData.Content(
                        title = resourceManager.getString(R.string.chat_try_again_button).toComponentText(),
                    ),
                )
                mutableState.update { it.copy(uiDataState = uiDataState) }
            }
            // An update failure keeps whatever content and indicators are already shown.
            ChatDataState.Error.Type.DATA_UPDATING -> Unit
            ChatDataState.Error.Type.PAGINATION -> {
                // The pagination error shows an icon-only button, with an empty title.
                val uiDataState = PaginationIndicatorState.Error(
                    button = SecondaryButtonMainData.Content(
                        title = ComponentText(),
                        icon = ComponentIcon.Image.Drawable(resId = R.drawable.ic_boost),
                    ),
                )
                mutableState.update { it.copy(paginationIndicatorState = uiDataState) }
            }
        }
    }

    private fun setMenuExpanded(isExpanded: Boolean) {
        mutableState.update {
            it.copy(isMenuExpanded = isExpanded)
        }
    }

    /**
     * Calls [onNewMessage] with (first message changed, first message is the user's)
     * once messages have already been shown.
     */
    private fun Flow<Pair<ChatInfo?, List<ChatItemUiData>>>.doIfNewMessage(
        onNewMessage: (Boolean, Boolean) -> Unit
    ): Flow<Pair<ChatInfo?, List<ChatItemUiData>>> = onEach { (_, messages) ->
            val currentMessages = stateFlow.value.messages
            // New messages are detected by comparing the keys of the first items. Example: the
            // shown first key is a, and the incoming first item has key b and is not the user's,
            // which gives (true, false).
            val currentFirstMessageKey = currentMessages.firstOrNull()?.key
            val firstMessageKey = messages.firstOrNull()?.key

            val hasNewMessage = currentFirstMessageKey != firstMessageKey
            val newMessageFromUser = messages.firstOrNull()?.isUserMessage == true

            // Skipped while nothing has been shown yet, so the first load neither scrolls nor sets
            // the anchor.
            if (currentMessages.isNotEmpty()) {
                onNewMessage(hasNewMessage, newMessageFromUser)
            }
    }

    companion object {
        /**
         * Used as the camera and gallery photo limit when the chat has no photo restriction.
         */
        private const val DEFAULT_PHOTO_LIMIT = 8
    }
}
