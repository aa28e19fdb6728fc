/*
 * Outcome of a camera session: accepted with its duration, or cancelled.
 */
package ru.belnolor.camera.domain.entity

sealed class CameraResult {
    data class Accept(val sessionDuration: Long) : CameraResult()

    object Cancel : CameraResult()
}
