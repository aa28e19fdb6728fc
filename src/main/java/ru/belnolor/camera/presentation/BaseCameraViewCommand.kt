/*
 * One-shot instructions from the camera presentation layer to its view. They cover the camera
 * lifecycle, capture with watermark lines, flash and zoom changes, permission requests, and
 * dialogs that report selections through callbacks. The dialog commands hold lambdas, which
 * compare by reference, so two dialogs built with different lambdas are never equal.
 */
package ru.belnolor.camera.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class BaseCameraViewCommand {

    data object DestroyCamera : BaseCameraViewCommand()

    /**
     * Carries flash, lens and camera parameters together, so one command sets the whole starting
     * camera state.
     */
    data class StartCamera(
        val flash: DeliCameraXFlash,
        val lens: DeliCameraXLens,
        val params: DeliCameraXParams
    ) : BaseCameraViewCommand()

    data class MakePhoto(
        val watermarkLines: List<String>
    ) : BaseCameraViewCommand()

    data class ToggleFlash(val flash: DeliCameraXFlash) : BaseCameraViewCommand()

    data class ToggleZoom(val levelZoom: DeliCameraXZoom) : BaseCameraViewCommand()

    /**
     * The permission is passed as a plain String name.
     */
    data class RequestPermission(val permission: String) : BaseCameraViewCommand()

    /**
     * clickAction receives the click of the chosen item of uiData.
     */
    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : BaseCameraViewCommand()

    /**
     * clickAction receives the click of the pressed dialog option.
     */
    data class ShowTitledDialog(
        val uiData: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit
    ) : BaseCameraViewCommand()
}
