/*
 * Writes face-detector debug messages, with an optional exception, to the log batch named
 * FaceDetector.
 */
package ru.fendatia.cbr.internal.core.domain

import ru.fendatia.cbr.internal.log.LogManager

internal object FaceDetectorLogger {
    fun log(tag: String, message: String, exception: Throwable? = null) {
        LogManager.getBatch("FaceDetector")
            .d(tag, message, exception)
    }
}
