/*
 * Immutable screen state; withLoading returns a copy with only the flag changed.
 */
package ru.belnolor.logout.presentation

internal data class LogoutViewState(val loading: Boolean) {

    fun withLoading(loading: Boolean) =
        copy(loading = loading)
}
