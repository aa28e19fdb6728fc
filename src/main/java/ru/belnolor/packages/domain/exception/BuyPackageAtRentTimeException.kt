/*
 * Error type with one message, exposed as an overriding property and also passed to Throwable.
 */
package ru.belnolor.packages.domain.exception

class BuyPackageAtRentTimeException(override val message: String) : Throwable(message)
