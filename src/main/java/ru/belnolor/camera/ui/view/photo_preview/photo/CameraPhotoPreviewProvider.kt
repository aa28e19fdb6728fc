/*
 * Supplies the shared previewsCameraPhotoUiData list to Compose previews as a sequence.
 */
package ru.belnolor.camera.ui.view.photo_preview.photo

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

public class CameraPhotoPreviewProvider : PreviewParameterProvider<CameraPhotoUiData> {

    override val values: Sequence<CameraPhotoUiData> = previewsCameraPhotoUiData.asSequence()
}
