/*
 * Suspends the caller until the view model's awaitCapture returns.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

internal suspend fun CaptureWaitLoop(model: CBRPhotoDocumentPickerViewModel) {
    model.awaitCapture()
}
