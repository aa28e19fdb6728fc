/*
 * Exception type for failures in the camera flow, carrying a message.
 */
package ru.belnolor.camera.domain.errors

class CameraFlowException(message: String) : Throwable(message)
