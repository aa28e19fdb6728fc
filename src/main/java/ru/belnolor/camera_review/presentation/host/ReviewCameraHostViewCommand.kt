/*
 * Single-use commands from the host to its view: exit, show the problem choice dialog with a click
 * handler, or open the camera.
 */
package ru.belnolor.camera_review.presentation.host

import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class ReviewCameraHostViewCommand {

    object Exit : ReviewCameraHostViewCommand()

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : ReviewCameraHostViewCommand()

    data class ShowCamera(val params: CameraStartParams) : ReviewCameraHostViewCommand()
}
