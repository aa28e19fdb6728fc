/*
 * Singleton throwable signalling that camera permission was not granted.
 */
package ru.belnolor.kyc.domain.exceptions

object MissingCameraPermissionException : Throwable("Missing camera permission")
