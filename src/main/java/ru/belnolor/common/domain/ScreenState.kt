/*
 * Models a screen as Loading, Data or Error.
 */
package ru.belnolor.common.domain

sealed class ScreenState<T> {

    /**
     * Returns the payload only in the Data case, including while updating is true, and null
     * otherwise.
     */
    fun getDataOrNull(): T? = (this as? Data<T>)?.data

    fun getErrorOrNull(): Throwable? = (this as? Error<T>)?.error

    class Loading<T> : ScreenState<T>()

    data class Data<T>(
        val data: T,
        val updating: Boolean = false
    ) : ScreenState<T>()


    data class Error<T>(
        val error: Throwable
    ) : ScreenState<T>()
}
