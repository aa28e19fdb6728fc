/*
 * Supplies two preview states, each with minimum search length 3: one built from
 * faqBlockUiDataSample(1) and one from faqBlockUiDataSample(0).
 */
package ru.belnolor.faq.ui.search.layout.data

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.faq.ui.search.SearchUiData

class SearchDataLayoutPreviewProvider : PreviewParameterProvider<SearchUiData.Data> {
    override val values = sequenceOf(
        SearchUiData.Data(
            faqBlock = faqBlockUiDataSample(1),
            minLengthOfSearchText = 3
        ),
        SearchUiData.Data(
            faqBlock = faqBlockUiDataSample(0),
            minLengthOfSearchText = 3
        ),
    )
}
