/*
 * Turns DocumentAgreement entries into DocumentsBlockUiData, one item per entry in the same order.
 * Each item copies the title and wraps the mapped action in DocumentClick.
 */
package ru.belnolor.rents_long.ui.common.documents_block

import ru.belnolor.rents_long.presentation.common.mapper.UiBlockActionMapper
import ru.belnolor.rents_long_api.domain.entity.common.DocumentAgreement

class DocumentsBlockMapper(
    private val actionMapper: UiBlockActionMapper
) {

    fun toUiData(
        documents: List<DocumentAgreement>
    ) = DocumentsBlockUiData(
        items = documents
            .map(::toDocumentItem)
    )

    /**
     * When mapAction returns null, the item is kept with a null uiAction rather than being
     * dropped.
     */
    private fun toDocumentItem(
        document: DocumentAgreement
    ) = DocumentsBlockUiData.DocumentItemUiData(
        title = document.title,
        uiAction = actionMapper
            .mapAction(document.action)
            ?.let { DocumentsBlockUiAction.DocumentClick(it) }
    )
}
