/*
 * Supplies two sample DocumentsBlockUiData values for Compose previews: the first with two items,
 * the second with a single item.
 */
package ru.belnolor.rents_long.ui.common.documents_block

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class DocumentsBlockPreviewProvider : PreviewParameterProvider<DocumentsBlockUiData> {

    /**
     * This is never assigned, so every sample item carries a null uiAction.
     */
    private var click: DocumentsBlockUiAction.DocumentClick? = null

    /**
     * Because this is a getter, each read builds a fresh sequence of new objects.
     */
    override val values: Sequence<DocumentsBlockUiData>
        get() = sequenceOf(
            DocumentsBlockUiData(
                items = listOf(
                    DocumentsBlockUiData.DocumentItemUiData(
                        title = "Договор Примеркар",
                        uiAction = click
                    ),
                    DocumentsBlockUiData.DocumentItemUiData(
                        title = "Договор аренды",
                        uiAction = click
                    ),
                )
            ),
            DocumentsBlockUiData(
                items = listOf(
                    DocumentsBlockUiData.DocumentItemUiData(
                        title = "Договор покупки тачки",
                        uiAction = click
                    ),
                )
            )
        )
}
