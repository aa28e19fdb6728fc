/*
 * Logs, waits three seconds, runs the optional callback, then clears the view model's flip-waiting
 * flag.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import kotlinx.coroutines.delay

internal suspend fun FlipWaitAction(callback: (() -> Unit)?, model: CBRPhotoDocumentPickerViewModel) {
    AppLogger.log("DocCapture", "waiting for doc flip ... ")
    delay(3000L)
    // A null callback is skipped, but the flag below is still cleared.
    callback?.invoke()
    model.setWaitingForFlip(false)
}
