/*
 * Recycler row standing in for the documents while loading or after a failure.
 */
package ru.belnolor.documents.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class DocumentsLoadStubUiData(
    val id: String,
    val loading: Boolean,
) : UiData {

    override val itemKey: String get() = id
}
