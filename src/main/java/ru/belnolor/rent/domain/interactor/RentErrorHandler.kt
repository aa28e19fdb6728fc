/*
 * Contract for handling rent errors, with or without returning a fallback result.
 */
package ru.belnolor.rent.domain.interactor

interface RentErrorHandler {
    suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T
    suspend fun handleError(err: Throwable)
}
