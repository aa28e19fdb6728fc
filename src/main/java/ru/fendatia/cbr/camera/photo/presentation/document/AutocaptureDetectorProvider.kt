/*
 * Wraps AutocaptureDetector.getInstance() as a no-argument function value that callers can invoke
 * or pass around.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.ml.autocapture.AutocaptureDetector

internal object AutocaptureDetectorProvider : () -> AutocaptureDetector {
    override fun invoke(): AutocaptureDetector = AutocaptureDetector.getInstance()
}
