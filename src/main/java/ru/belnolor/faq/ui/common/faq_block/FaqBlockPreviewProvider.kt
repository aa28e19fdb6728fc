/*
 * Gives previews two FaqBlock states: one with no category, and one with a category titled
 * "Title". Both use the same article list.
 */
package ru.belnolor.faq.ui.common.faq_block

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class FaqBlockPreviewProvider : PreviewParameterProvider<FaqBlockUiData> {
    /**
     * This list is empty, so neither preview shows any article rows.
     */
    private var articles: List<FaqBlockUiData.Article> = emptyList()

    override val values: Sequence<FaqBlockUiData>
        get() =
            sequenceOf(
                FaqBlockUiData(category = null, articles = articles),
                FaqBlockUiData(
                    category = FaqBlockUiData.Category(1, "Title"),
                    articles = articles,
                ),
            )
}
