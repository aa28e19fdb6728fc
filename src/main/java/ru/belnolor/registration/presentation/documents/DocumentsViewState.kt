/*
 * Documents screen state: one loading flag, changed by copying with withLoading.
 */
package ru.belnolor.registration.presentation.documents

data class DocumentsViewState(
    val loading: Boolean,
) {
    fun withLoading(loading: Boolean): DocumentsViewState {
        return copy(loading = loading)
    }
}
