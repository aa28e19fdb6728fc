/*
 * Immutable holder for the block's rows. uiAction is null when the mapper found no UI action for a
 * document.
 */
package ru.belnolor.rents_long.ui.common.documents_block

import androidx.compose.runtime.Immutable

@Immutable
data class DocumentsBlockUiData(
    val items: List<DocumentItemUiData>
) {
    @Immutable
    data class DocumentItemUiData(
        val title: String,
        val uiAction: DocumentsBlockUiAction?
    )
}
