/*
 * Sealed set of commands sent to the take-picture screen. The object cases carry no data, and the
 * rest carry a torch mode, a lens, a permission name or an on/off flag.
 */
package ru.belnolor.camera_registration.presentation.take_picture

import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXLens

internal sealed class CameraRegistrationTakePictureViewCommand {

    internal object MakePhoto : CameraRegistrationTakePictureViewCommand()

    internal data class RequestPermission(val permission: String) :
        CameraRegistrationTakePictureViewCommand()

    /**
     * Carries torch and lens together, whereas SwitchTorch and SwitchCamera each carry only one of
     * them.
     */
    internal data class StartCamera(
        val torch: DeliCameraXFlash,
        val lens: DeliCameraXLens,
    ) : CameraRegistrationTakePictureViewCommand()

    internal data class SwitchTorch(
        val torch: DeliCameraXFlash,
    ) : CameraRegistrationTakePictureViewCommand()

    internal data class SwitchCamera(
        val lens: DeliCameraXLens,
    ) : CameraRegistrationTakePictureViewCommand()

    /**
     * isEnabled is the only payload, and ShowMaxScreenBrightness has the same shape.
     */
    internal data class ShowSwitchCameraButton(
        val isEnabled: Boolean,
    ) : CameraRegistrationTakePictureViewCommand()

    internal data class ShowMaxScreenBrightness(
        val isEnabled: Boolean,
    ) : CameraRegistrationTakePictureViewCommand()

    internal object ShowCameraPermissionDeniedDialog :
        CameraRegistrationTakePictureViewCommand()
}
