/*
 * Drives the review screen for a captured photo. On start it uploads the whole document from the
 * file path in the start params; on success it publishes a Success result with that path and the
 * analytic mask id, then navigates to Finish. A PhotoValidationException keeps the screen open,
 * showing its message and buttons built from its blocking flag. Any other failure emits a
 * ShowError command whose retry ids either repeat the upload or re-read the user status to choose
 * a route. Discarding removes the photo through the interactor and on disk, then navigates up.
 */
package ru.belnolor.camera_registration.presentation.review

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationPhoto
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultPublisher
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.presentation.review.mapper.CameraRegistrationReviewUiDataMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.documents_registration_api.exception.PhotoValidationException
import ru.belnolor.settings.domain.entity.UserStatus
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class CameraRegistrationReviewViewModel(
    private val startParams: CameraRegistrationReviewStartParams,
    private val coordinator: Coordinator<RegistrationCameraPath>,
    private val resultPublisher: CameraRegistrationResultPublisher,
    private val documentsInteractor: DocumentsRegistrationInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val uiDataMapper: CameraRegistrationReviewUiDataMapper,
    private val dispatchersProvider: DispatchersProvider,
    private val commonActionProcessor: CommonActionProcessor,
    private val userStatusInteractor: GetUserStatusInteractor,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with isLoading true and no message or buttons, because onInit starts the upload at
     * once; imagePath is never changed by any copy below.
     */
    val state = createLiveData(
        CameraRegistrationReviewViewState(
            imagePath = File(startParams.filePath),
            message = ComponentText(),
            actionButtons = emptyList(),
            isLoading = true
        )
    )

    /**
     * Carries the ShowError commands, kept apart from the screen state held in state.
     */
    val commands = createEventLiveData<CameraRegistrationReviewViewCommand>()

    override fun onInit() {
        // photoOnly false, so the first attempt sends the whole document rather than the photo
        // alone.
        uploadPhoto(photoOnly = false)
    }

    fun discardPhoto() {
        // The interactor's copy is removed first; the local delete below is wrapped so a thrown
        // error is only logged and navigation up still runs.
        documentsInteractor.deletePhoto(startParams.documentType)

        try {
            // File.delete returns false for a missing file rather than throwing; the catch only
            // covers thrown errors such as a SecurityException.
            File(startParams.filePath).delete()
        } catch (e: Exception) {
            Timber.e("Error when delete photo ${startParams.filePath}", e)
        }

        coordinator.navigate(RegistrationCameraPath.Up)
    }

    fun handleClick(data: ClickData?) {
        // The "retry" button (take the photo again) discards it; "accept" uploads the photo alone.
        commonActionProcessor.dispatchAction(data, ::discardPhoto, onAcceptAction = ::uploadPhotoOnly)
    }

    private fun acceptPhoto() {
        // The publish runs inside a launched coroutine, so the navigate call after launch is not
        // made to wait for publishing to finish.
        viewModelScope.launch {
            resultPublisher.publish(
                CameraRegistrationResult.Success(
                    CameraRegistrationPhoto(
                        filePath = startParams.filePath,
                        analyticMaskId = startParams.analyticMaskId
                    )
                )
            )
        }
        coordinator.navigate(RegistrationCameraPath.Finish)
    }

    private fun refreshUserStatus() {
        // A null state stays null, since copy is reached through the safe call.
        state.value = state.value?.copy(isLoading = true)
        viewModelScope.launchWithStrategy(
            block = {
                val userStatus = withContext(dispatchersProvider.default) {
                    // The status is read on the default dispatcher; only the routing below runs
                    // back in the launching context.
                    userStatusInteractor.getUserStatus()
                }

                val flowMatcher = when (userStatus) {
                    UserStatus.ACTIVE -> RegistrationCameraPath.Main
                    UserStatus.DENY -> RegistrationCameraPath.Deny
                    UserStatus.NEED_REGISTRATION -> RegistrationCameraPath.Finish
                    UserStatus.NEED_MERGE_DUPLICATE -> RegistrationCameraPath.AccountMergeDuplicates
                    else -> RegistrationCameraPath.Up
                }
                coordinator.navigate(flowMatcher)

                if (userStatus == UserStatus.NEED_REGISTRATION) {
                    // Published only after navigate has been called, and only for
                    // NEED_REGISTRATION.
                    resultPublisher.publish(CameraRegistrationResult.RestartFlow)
                }
            },
            onError = { throwable ->
                state.value = state.value?.copy(isLoading = false)
                commands.value = CameraRegistrationReviewViewCommand.ShowError(
                    ui = errorUiMapper.toUiError(throwable),
                    onRetryAction = { actionId ->
                        actionId.runIfRetry { refreshUserStatus() }
                    },
                    onExecuteAction = { action ->
                        val payload = action?.payload as? UiBlockAction.Ok
                        if (payload?.actionId != ACTION_RETRY) {
                            // Any action that is not an Ok payload with id "retry" discards the
                            // photo; a null action or a non-Ok payload gives a null payload and so
                            // discards too.
                            discardPhoto()
                        }
                    }
                )
            }
        )
    }

    private fun uploadPhoto(photoOnly: Boolean = false) {
        state.value = state.value?.copy(isLoading = true)
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // photoOnly picks the interactor call; both receive the same document type and
                    // file path, and either one finishing without an exception leads to
                    // acceptPhoto.
                    when {
                        // The first upload and the retry from the error dialog send the whole
                        // document; only a retry through the common action processor, via
                        // uploadPhotoOnly, sends the photo alone.
                        photoOnly.not() -> documentsInteractor.uploadDocument(
                            startParams.documentType,
                            startParams.filePath
                        )
                        else -> documentsInteractor.uploadPhoto(
                            startParams.documentType,
                            startParams.filePath
                        )
                    }
                }
                acceptPhoto()
            },
            onError = { throwable ->
                when (throwable) {
                    is PhotoValidationException -> {
                        // The exception's blocking flag decides which buttons the mapper builds;
                        // no command is sent, so the user stays on this screen to choose.
                        val actionButtons = uiDataMapper.buildActionButtons(throwable.isBlockingError)
                        state.value = state.value?.copy(
                            isLoading = false,
                            actionButtons = actionButtons,
                            message = throwable.message.toComponentText()
                        )
                    }
                    else -> {
                        // Loading is cleared before the dialog so the screen does not keep its
                        // loading state behind the error.
                        state.value = state.value?.copy(isLoading = false)
                        commands.value = CameraRegistrationReviewViewCommand.ShowError(
                            ui = errorUiMapper.toUiError(throwable),
                            onRetryAction = { actionId ->
                                when (actionId) {
                                    // Calls uploadPhoto with its default of false, so a retry here
                                    // resends the whole document; "reloadPhotos" routes by user
                                    // status instead, and any other id does nothing.
                                    ACTION_RETRY -> uploadPhoto()
                                    ACTION_RELOAD_PHOTOS -> refreshUserStatus()
                                }
                            },
                            onExecuteAction = { action ->
                                val payload = action?.payload as? UiBlockAction.Ok
                                val actionId = payload?.actionId
                                if (actionId != ACTION_RETRY && actionId != ACTION_RELOAD_PHOTOS) {
                                    // Example: an Ok payload with id "retry" or "reloadPhotos" is
                                    // left to onRetryAction; any other id, a null action or a
                                    // non-Ok payload discards the photo.
                                    discardPhoto()
                                }
                            }
                        )
                    }
                }
            }
        )
    }

    /**
     * The upload sets isLoading itself.
     */
    private fun uploadPhotoOnly() {
        // Runs the same success and error handling as the first upload, so a success here also
        // ends in acceptPhoto.
        uploadPhoto(photoOnly = true)
    }

    private companion object {
        /**
         * Compared with the action ids that the error dialog passes to onRetryAction and with the
         * Ok payload ids in onExecuteAction.
         */
        private const val ACTION_RETRY = "retry"
        private const val ACTION_RELOAD_PHOTOS = "reloadPhotos"
    }

}
