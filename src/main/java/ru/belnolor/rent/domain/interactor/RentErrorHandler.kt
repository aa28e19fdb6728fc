package ru.belnolor.rent.domain.interactor

interface RentErrorHandler {
    /**
     * On error, the result may be returned alongside the handled error.
     */
    suspend fun <T : Any> handleErrorWithResult(err: Throwable, result: T): Result<T>
    suspend fun handleError(err: Throwable): Result<Nothing?>
}
