/*
 * Two seconds later, empties the model state's detection and clears its hint.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import kotlinx.coroutines.delay

/**
 * Resets the detection state after a short delay.
 */
internal class ResetDetectionLambda(
    private val model: CBRPhotoDocumentPickerViewModel,
) {
    suspend operator fun invoke() {
        delay(2000)

        // The value is read after the delay, so other fields changed meanwhile survive the copy.
        val state = model.state
        state.value = state.value.copy(
            detection = CBRPhotoDocumentPickerViewModel.Detection(null, false),
            hint = null,
        )
    }
}
