/*
 * A closed set of secondary loading states: idle, loading, or failed with its Throwable.
 */
package ru.belnolor.common.presentation

sealed class SubLoadState {

    object None : SubLoadState()

    object Load : SubLoadState()

    data class Error(val throwable: Throwable) : SubLoadState()

}
