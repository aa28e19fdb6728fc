/*
 * Throwable with an optional message and cause, used to log SDK setup and readiness failures.
 */
package ru.belnolor.sberpay.domain.interactor

class SberPayInitializationError(
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause)
