/*
 * Suspendable wrapper that forwards straight to the view model's capture call.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

internal class RunCaptureLambda(
    private val model: CBRPhotoDocumentPickerViewModel,
) {
    suspend operator fun invoke() {
        model.capture()
    }
}
