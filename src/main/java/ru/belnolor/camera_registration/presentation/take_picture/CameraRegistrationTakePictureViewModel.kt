/*
 * Drives the photo-capture screen of a camera registration flow and talks to the view only through
 * one-shot commands. Start params become an internal payload (torch, lens, masks, capture flag)
 * and a rendered view state. Control starts with a camera permission request. The camera starts
 * when that result is Allowed, or on resume if permission is already granted. A shutter tap sets
 * photoInProgress, may raise screen brightness for front selfies and sends MakePhoto. The view
 * then calls onPhotoReady, which navigates to review and clears the flag. Torch and lens toggles
 * change the payload first, then the icon and a command.
 */
package ru.belnolor.camera_registration.presentation.take_picture

import android.Manifest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.delay
import ru.belnolor.camera_registration.R
import ru.belnolor.camera_registration.domain.entity.MaskSegment
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.presentation.common.CameraRegistrationCommonUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

/**
 * Holds no camera itself: every camera action is a command that the view must carry out.
 */
internal class CameraRegistrationTakePictureViewModel(
    private val startParams: CameraRegistrationStartParams,
    private val coordinator: Coordinator<RegistrationCameraPath>,
    private val permissionsChecker: PermissionsChecker,
    cameraRegistrationCommonUiDataMapper: CameraRegistrationCommonUiDataMapper,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Initial lens follows the start type (Back type gives the Back lens, Front gives Front); the
     * torch starts Off and the first mask, if any, is current.
     */
    private val viewPayload = createViewPayload(
        CameraRegistrationTakePictureViewPayload(
            torchMode = DeliCameraXFlash.Off,
            masks = startParams.masks.orEmpty(),
            currentMask = startParams.masks?.firstOrNull(),
            currentLens = when (startParams.type) {
                is CameraRegistrationStartParams.Type.Back -> DeliCameraXLens.Back
                is CameraRegistrationStartParams.Type.Front -> DeliCameraXLens.Front
            },
            photoInProgress = false
        )
    )

    /**
     * flashId is read from the payload, so it starts as ic_torch_off; maskId falls back to 0 when
     * there is no current mask.
     */
    val stateLiveData = createOnActiveLiveData(
        CameraRegistrationTakePictureViewState(
            flashId = getTorchIconRes(),
            title = cameraRegistrationCommonUiDataMapper.mapText(startParams.cameraScreen?.titleId),
            maskId = viewPayload.value.currentMask?.iconId ?: 0,
            selectedSegment = MaskSegment.Left,
            segmentsData = viewPayload.value.masks.let { masks ->
                val left = masks.getOrNull(0)?.titleId
                // Segment data needs titles for both the first and the second mask; with one mask,
                // or a null title, segmentsData is null.
                val right = masks.getOrNull(1)?.titleId
                if (left != null && right != null) {
                    CameraRegistrationTakePictureViewState.SegmentsData(left, right)
                } else null
            }
        )
    )

    val commandEvent = createSingleLiveEvent<CameraRegistrationTakePictureViewCommand>()

    override fun onInit() {
        super.onInit()

        // Asking for permission is the first command; the camera is only started once a result
        // arrives or on a later resume.
        requestCameraPermission()
    }

    private fun navigateUp() {
        coordinator.navigate(RegistrationCameraPath.Up)
    }

    private fun getTorchIconRes(): Int {
        // Only Torch maps to the on icon; any other flash mode shows the off icon.
        return if (viewPayload.value.torchMode is DeliCameraXFlash.Torch) {
            R.drawable.ic_torch_on
        } else {
            R.drawable.ic_torch_off
        }
    }

    private fun requestCameraPermission() {
        // The view is expected to answer through onPermissionResult.
        commandEvent.value = CameraRegistrationTakePictureViewCommand.RequestPermission(
            Manifest.permission.CAMERA
        )
    }

    private fun startCamera() {
        // Sends the current torch and lens, so a restarted camera, for example after resume,
        // matches the payload.
        commandEvent.value = CameraRegistrationTakePictureViewCommand.StartCamera(
            torch = viewPayload.value.torchMode,
            lens = viewPayload.value.currentLens
        )
    }

    private fun resetPhotoInProgress() {
        // Locks on the payload holder so this read-copy-write is serialized with the other
        // synchronized updates.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(photoInProgress = false)
        }
    }

    /**
     * Back, close and cancel all leave the screen through the same Up navigation.
     */
    fun onBackClicked() {
        navigateUp()
    }

    fun onCloseClicked() {
        navigateUp()
    }

    fun onCancelClicked() {
        navigateUp()
    }

    fun onSwitchTorchClicked() {
        // Flips between Off and Torch; any mode other than Off becomes Off.
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                torchMode = if (viewPayload.value.torchMode is DeliCameraXFlash.Off) {
                    DeliCameraXFlash.Torch
                } else {
                    DeliCameraXFlash.Off
                }
            )
        }
        // The command and the icon both read the payload after the flip, so they agree.
        commandEvent.value = CameraRegistrationTakePictureViewCommand.SwitchTorch(
            viewPayload.value.torchMode
        )
        stateLiveData.value = stateLiveData.value?.copy(flashId = getTorchIconRes())
    }

    fun updateSwitchCameraButton(isAvailable: Boolean) {
        // A Back-type registration never offers switching, whatever the device reports; Front type
        // shows it only when isAvailable is true.
        val showSwitchCamera = when (startParams.type) {
            is CameraRegistrationStartParams.Type.Back -> false
            is CameraRegistrationStartParams.Type.Front -> isAvailable
        }
        commandEvent.value = CameraRegistrationTakePictureViewCommand.ShowSwitchCameraButton(
            showSwitchCamera
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Clears the capture flag so that leaving the screen mid-capture does not keep the shutter
        // blocked after returning.
        resetPhotoInProgress()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Covers resuming with permission already granted; the first start goes through
        // onPermissionResult instead.
        if (permissionsChecker.arePermissionsGranted(Manifest.permission.CAMERA)) {
            startCamera()
        }
    }

    fun onMakePhotoClicked() {
        // Repeated taps are ignored until the flag is cleared, which happens only in onPause and
        // after onPhotoReady.
        if (viewPayload.value.photoInProgress) return

        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(photoInProgress = true)
        }
        viewModelScope.launchWithStrategy {
            // Brightness is boosted only when both the type and the current lens are front; a
            // Front type switched to the back lens skips it.
            val isSelfieType = startParams.type is CameraRegistrationStartParams.Type.Front
            val isSelfieLens = viewPayload.value.currentLens is DeliCameraXLens.Front
            if (isSelfieType && isSelfieLens) {
                commandEvent.value = CameraRegistrationTakePictureViewCommand.ShowMaxScreenBrightness(
                    isEnabled = true
                )
                // Waits SET_MAX_BRIGHTNESS_DELAY (350 ms) between the brightness command and
                // MakePhoto.
                delay(SET_MAX_BRIGHTNESS_DELAY)
            }

            commandEvent.value = CameraRegistrationTakePictureViewCommand.MakePhoto
        }
    }

    fun onPermissionResult(permissionData: PermissionData) {
        // Results for any other permission are ignored.
        if (permissionData.permission == Manifest.permission.CAMERA) {
            if (permissionData.status is PermissionStatus.Allowed) {
                startCamera()
            } else {
                commandEvent.value = CameraRegistrationTakePictureViewCommand
                    .ShowCameraPermissionDeniedDialog
            }
        }
    }

    fun onPhotoReady(photo: File) {
        // Brightness is reset before navigating; analyticMaskId is an empty string when there is
        // no mask, errors are logged, and onFinish clears the capture flag.
        viewModelScope.launchWithStrategy(
            block = {
                commandEvent.value = CameraRegistrationTakePictureViewCommand.ShowMaxScreenBrightness(
                    isEnabled = false
                )
                coordinator.navigate(
                    RegistrationCameraPath.PhotoReview(
                        params = CameraRegistrationReviewStartParams(
                            filePath = photo.absolutePath,
                            documentType = startParams.id,
                            analyticMaskId = viewPayload.value.currentMask?.analyticId.orEmpty()
                        )
                    )
                )
            },
            onError = { Timber.e(it) },
            onFinish = {
                resetPhotoInProgress()
            }
        )
    }

    fun onSwitchCameraClicked() {
        synchronized(viewPayload) {
            // Forcing Torch here and then flipping it in the next block leaves torchMode Off after
            // every lens switch.
            viewPayload.value = viewPayload.value.copy(
                currentLens = when (viewPayload.value.currentLens) {
                    is DeliCameraXLens.Back -> DeliCameraXLens.Front
                    is DeliCameraXLens.Front -> DeliCameraXLens.Back
                },
                // All (except first default TORCH off) sessions should start with off flash
                torchMode = DeliCameraXFlash.Torch
            )
        }
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(
                torchMode = if (viewPayload.value.torchMode is DeliCameraXFlash.Off) {
                    DeliCameraXFlash.Torch
                } else {
                    DeliCameraXFlash.Off
                }
            )
        }
        // Shows the off icon; SwitchCamera carries only the lens, and no SwitchTorch command is
        // sent.
        stateLiveData.value = stateLiveData.value?.copy(flashId = getTorchIconRes())
        commandEvent.value = CameraRegistrationTakePictureViewCommand.SwitchCamera(
            viewPayload.value.currentLens
        )
    }

    private companion object {
        /**
         * Milliseconds, as taken by delay.
         */
        const val SET_MAX_BRIGHTNESS_DELAY = 350L
    }
}
