package ru.fendatia.cbr.camera.photo.presentation.document

import kotlinx.coroutines.delay

// Clears the picker alert after a short delay.
internal suspend fun DelayedStateUpdate(viewModel: CBRPhotoDocumentPickerViewModel) {
    // Reads stateFlow after the delay, so updates made meanwhile are kept.
    delay(2000L)
    // Read and write are separate steps, so concurrent writes between them are lost.
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
        pickerAlert = PickerAlert(null, false),
        error = null
    )
}
