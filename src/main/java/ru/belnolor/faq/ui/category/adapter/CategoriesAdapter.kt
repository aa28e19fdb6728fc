/*
 * Builds a recycler adapter from three delegates, each matching one item type; the article and
 * more delegates pass the tapped item to the matching constructor callback.
 */
package ru.belnolor.faq.ui.category.adapter

import ru.belnolor.faq.ui.category.view.ArticleItemViewDelegate
import ru.belnolor.faq.ui.category.view.CategoryItemViewDelegate
import ru.belnolor.faq.ui.category.view.MoreItemViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.UiData

class CategoriesAdapter(
    onArticleItemClick: (UiData) -> Unit,
    onMoreItemClick: (UiData) -> Unit
) : RecyclerAdapterDelegated(
    CategoryItemViewDelegate(),
    ArticleItemViewDelegate(onArticleItemClick),
    MoreItemViewDelegate(onMoreItemClick)
)
