/*
 * Singleton throwable signalling that the user cancelled the flow.
 */
package ru.belnolor.kyc.domain.exceptions

object CancelledByUserException : Throwable("Cancelled by user")
