/*
 * Three states: data ready, loading, or failed carrying the Throwable.
 */
package ru.belnolor.debug.domain.entity

sealed class DebugState {
    object Data : DebugState()

    object Loading : DebugState()

    data class Error(
        val error: Throwable,
    ) : DebugState()
}
