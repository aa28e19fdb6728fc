/*
 * Models the lifecycle of a paged screen: first load, loading more while keeping current data,
 * loaded data, failure, or nothing found.
 */
package ru.belnolor.wallet_history.domain.screen_state

sealed class PaginatedScreenState<out T> {
    class InitialLoading<T> : PaginatedScreenState<T>()
    data class AdditionalLoading<T>(
        val data: T
    ) : PaginatedScreenState<T>()

    data class Data<T>(
        val data: T
    ) : PaginatedScreenState<T>()

    data class Error<T>(
        val error: Throwable
    ) : PaginatedScreenState<T>()

    class EmptyData<T> : PaginatedScreenState<T>()
}
