/*
 * Models chat data state: ready, empty, loading (initial or pagination), or an error tagged with
 * the stage that failed.
 */
package ru.belnolor.fos.domain.entity

sealed interface ChatDataState {
    data object Ready : ChatDataState

    data object Empty : ChatDataState

    data class Error(private val error: Throwable, val type: Type) : ChatDataState {
        enum class Type {
            DATA_LOADING,
            PAGINATION,
            DATA_UPDATING,
        }
    }

    data class Loading(val isPaginationLoading: Boolean) : ChatDataState
}
