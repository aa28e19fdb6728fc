/*
 * Carries an optional message and extends Throwable directly, so handlers that catch only
 * Exception do not catch it.
 */
package ru.belnolor.settings.domain.error

class IllegalProfileStatusException(
    message: String? = null,
) : Throwable(message)
