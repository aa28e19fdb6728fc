/*
 * Turns camera state into the data the camera screen renders: zoom chips, flash state, onboarding,
 * the action button and photo thumbnails. The methods share no state beyond the injected resource
 * manager and style mapper. Several of them return an empty list or null so that the matching part
 * of the UI can be hidden.
 */
package ru.belnolor.camera.presentation.mapper

import java.util.Locale
import ru.belnolor.camera.R
import ru.belnolor.camera.domain.entity.CameraAnimationType
import ru.belnolor.camera.presentation.BaseCameraViewPayload
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraAllowState
import ru.belnolor.camera.presentation.data.CameraFlashState
import ru.belnolor.camera.presentation.data.CameraOnboardingUiData
import ru.belnolor.camera.presentation.data.zoom.CameraZoomLevelStyle
import ru.belnolor.camera.presentation.data.zoom.CameraZoomLevelUiData
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewUiData
import ru.belnolor.camera.ui.view.photo_preview.photo.CameraPhotoUiData
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class BaseCameraUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleMapper: ActionButtonStyleMapper,
) {

    /**
     * Builds one chip. Wide-angle zooms show one decimal in the device locale, so 0.5 becomes
     * "0.5x", or "0,5x" where the comma is the decimal mark. Every other zoom is truncated to an
     * integer, so 2.0 and 2.7 both become "2x". The zoom's toString serves as both the list key
     * and the click id.
     */
    private fun createZoomLevelUiData(
        zoom: DeliCameraXZoom,
        isSelected: Boolean
    ): CameraZoomLevelUiData {
        val name = when (zoom) {
            is DeliCameraXZoom.WideAngle -> String.format(Locale.getDefault(), "%.1f", zoom.value)
            else -> zoom.value.toInt().toString()
        }
        val text = name.plus("x").toComponentText()
        val style = if (isSelected) CameraZoomLevelStyle.Selected else CameraZoomLevelStyle.Default
        return CameraZoomLevelUiData(
            itemKey = zoom.toString(),
            title = text,
            clickData = ClickData(zoom.toString(), zoom),
            style = style
        )
    }

    /**
     * Chips are shown only when a wide-angle camera exists; otherwise the list is empty. Maximum
     * zooms are dropped, and a chip is selected when it equals currentLevelZoom, so if none
     * matches, every chip uses the Default style.
     */
    fun mapZoomLevels(
        wideAngleCameraAvailable: Boolean,
        supportedLevelZooms: List<DeliCameraXZoom>,
        currentLevelZoom: DeliCameraXZoom
    ): List<CameraZoomLevelUiData> {
        return if (wideAngleCameraAvailable) {
            supportedLevelZooms
                .filter { it !is DeliCameraXZoom.Maximum }
                .map { createZoomLevelUiData(it, currentLevelZoom == it) }
        } else {
            emptyList()
        }
    }

    fun mapFlashState(
        cameraAllowState: CameraAllowState,
        viewPayload: BaseCameraViewPayload,
    ): CameraFlashState {
        // The flash control is hidden unless the camera is allowed and the payload reports flash
        // support. After that, only a Torch flash counts as on, and any other flash mode shows
        // Off.
        return if (cameraAllowState !is CameraAllowState.Allowed || !viewPayload.flashAvailable) {
            CameraFlashState.Gone
        } else {
            if (viewPayload.cameraFlash is DeliCameraXFlash.Torch) {
                CameraFlashState.On
            } else {
                CameraFlashState.Off
            }
        }
    }

    /**
     * Returns null when camera permission is off. Car and Common each use their own raw animation
     * and their own title, while Empty keeps the passed title and has no animation. Overlay photos
     * are enabled only for Car.
     */
    fun mapOnboardingUiData(
        actualAnimation: CameraAnimationType,
        title: ComponentText?,
        isCameraPermissionEnabled: Boolean,
    ): CameraOnboardingUiData? {
        if (!isCameraPermissionEnabled) {
            return null
        }

        val isCarAnimationSelected = actualAnimation is CameraAnimationType.Car

        val animation: CameraOnboardingUiData.Animation?
        val text: ComponentText?
        when (actualAnimation) {
            is CameraAnimationType.Car -> {
                // The stored value is cycles minus one, so an animation with 3 cycles is stored as
                // 2.
                animation = CameraOnboardingUiData.Animation(actualAnimation.cycles - 1, R.raw.onboardingCarAnimation)
                text = actualAnimation.animationTitle.toComponentText()
            }

            is CameraAnimationType.Common -> {
                animation = CameraOnboardingUiData.Animation(actualAnimation.cycles - 1, R.raw.onboardingCommonAnimation)
                text = actualAnimation.animationTitle.toComponentText()
            }

            CameraAnimationType.Empty -> {
                animation = null
                text = title
            }
        }

        // Only the Empty branch can reach null here, and only when the supplied title is also
        // null, because the other branches always set an animation.
        val isAnimationExist = animation != null
        val isShowUiData = isAnimationExist || text != null
        if (!isShowUiData) return null

        return CameraOnboardingUiData(
            title = text,
            animation = animation,
            isOverlayPhotosEnabled = isCarAnimationSelected
        )
    }

    /**
     * Action button with a resource title, an empty subtitle, no icon and the inverted style.
     */
    fun createActionData(): CameraActionUiData {
        return CameraActionUiData(
            title = CharSequenceString(resourceManager.getString(R.string.actionTitle)),
            subTitle = CharSequenceString(),
            icon = null,
            style = actionButtonStyleMapper.mapStyle(ActionButtonUiBlockStyle.INVERT),
        )
    }

    fun mapPhotoPreview(
        photos: List<Photo>,
        requiredPhotos: Int,
        allowState: CameraAllowState
    ): PhotoPreviewUiData {
        // A denied camera shows no previews; any other allow state builds thumbnails.
        if (allowState is CameraAllowState.Denied) return PhotoPreviewUiData.empty

        val photosToDisplay = maxOf(requiredPhotos, photos.size)
        val photosUiData = mutableListOf<CameraPhotoUiData>()
        repeat(photosToDisplay) { index ->
            photos.getOrNull(index)?.let { photo ->
                val mlResult = photo.mlResult
                // A photo is marked bad only when an ML result exists and is not reliable; a photo
                // with no ML result counts as good.
                val cameraPhoto = CameraPhotoUiData(
                    id = photo.groupAndPath,
                    file = photo.file,
                    isBadPhoto = mlResult != null && mlResult.isReliable.not()
                )
                photosUiData.add(cameraPhoto)
            }
        }
        return PhotoPreviewUiData(photos = photosUiData)
    }

}
