/*
 * After a logged three-second pause, runs the optional callback and then turns off the model's
 * loading flag.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

import kotlinx.coroutines.delay

internal class AwaitDocFlipLambda(
    private val onFinished: (() -> Unit)?,
    private val model: CBRPhotoDocumentPickerViewModel,
) {
    suspend operator fun invoke() {
        CaptureLogger.log(TAG, "waiting for doc flip ... ")
        // If the coroutine is cancelled during this delay, neither step below runs.
        delay(3000)

        onFinished?.invoke()
        model.setLoading(false)
    }

    private companion object {
        const val TAG = "DocCapture"
    }
}
