/*
 * What the documents view renders: recycler rows plus scrolling and loader-lock flags.
 */
package ru.belnolor.documents.presentation

import ru.belnolor.util.android.utils.recycler.UiData

data class DocumentsViewState(
    val uiItems: List<UiData>,
    val scrollable: Boolean,
    val lockLoader: Boolean,
)
