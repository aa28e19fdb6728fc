/*
 * Abstract base type for email confirmation failures, built on the shared application data
 * exception.
 */
package ru.belnolor.email_confirmation.domain.exception

import ru.belnolor.common.domain.exceptions.ApplicationDataException

abstract class EmailConfirmationError : ApplicationDataException()
