package ru.belnolor.camera.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom

/**
 * One-shot instructions from presentation logic to the camera view.
 */
sealed class BaseCameraViewCommand {

    data object DestroyCamera : BaseCameraViewCommand()

    data class StartCamera(
        val flash: DeliCameraXFlash,
        val lens: DeliCameraXLens,
        val params: DeliCameraXParams
    ) : BaseCameraViewCommand()

    /**
     * Each string becomes one watermark line on the captured photo.
     */
    data class MakePhoto(
        val watermarkLines: List<String>
    ) : BaseCameraViewCommand()

    data class ToggleFlash(val flash: DeliCameraXFlash) : BaseCameraViewCommand()

    data class ToggleZoom(val levelZoom: DeliCameraXZoom) : BaseCameraViewCommand()

    /**
     * permission holds an Android permission name to request.
     */
    data class RequestPermission(val permission: String) : BaseCameraViewCommand()

    /**
     * clickAction receives the index of the chosen item in uiData.
     */
    data class ShowDialog(
        val uiData: List<String>,
        val clickAction: (Int) -> Unit
    ) : BaseCameraViewCommand()

    /**
     * clickAction receives an Int identifying the pressed dialog option.
     */
    data class ShowTitledDialog(
        val uiData: TitledDialogUiData,
        val clickAction: (Int) -> Unit
    ) : BaseCameraViewCommand()
}
