/*
 * Search screen state: the FAQ block to show and the minimum search text length.
 */
package ru.belnolor.faq.ui.search

import androidx.compose.runtime.Immutable

import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData

@Immutable
sealed interface SearchUiData {

    data class Data(
        val faqBlock: FaqBlockUiData,
        val minLengthOfSearchText: Int
    ) : SearchUiData
}
