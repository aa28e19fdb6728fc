package ru.belnolor.faq.ui.categories

import androidx.compose.runtime.Immutable
import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData

/**
 * The categories screen: loading, the load failed, or the categories with their articles.
 */
@Immutable
internal sealed interface CategoriesUiData {

    data object Loading : CategoriesUiData

    data object Error : CategoriesUiData

    data class Data(val faqBlocks: List<FaqBlockUiData>) : CategoriesUiData
}
