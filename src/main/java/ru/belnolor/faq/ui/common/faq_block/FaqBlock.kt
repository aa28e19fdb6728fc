/*
 * Renders an FAQ block on the surface colour with 20dp side padding: an optional category title,
 * then a list of article rows. Each article becomes a list item with a right-arrow icon that
 * carries a private action with the article's id and title. When a row is tapped, the list's
 * action is narrowed to that type and passed to the caller as FaqBlockAction.Article with the same
 * id and title.
 */
package ru.belnolor.faq.ui.common.faq_block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.faq.R

@Composable
fun FaqBlock(data: FaqBlockUiData, onAction: (FaqBlockAction) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier =
            modifier
                .background(color = AppTheme.color.surface)
                .padding(horizontal = 20.dp),
    ) {
        // Only the category's title is shown here. With a null category no title row is drawn, and
        // the list starts at the top of the block.
        data.category?.let { (_, title) -> Title(title) }
        ArticleBlock(data.articles, onAction)
    }
}

@Composable
private fun Title(text: String) {
    Box(modifier = Modifier.padding(vertical = 8.dp)) {
        Text(
            text = text,
            color = AppTheme.color.textPrimary,
            style = AppTheme.typography.titleMedium,
        )
    }
}

@Composable
private fun ArticleBlock(articles: List<FaqBlockUiData.Article>, onAction: (FaqBlockAction) -> Unit) {
    // The articles list is the remember key, so the row data is rebuilt only when a different
    // articles list is passed in.
    val items =
        remember(articles) {
            articles.map {
                ListItemUiData(
                    leftConfiguration = ListItemUiData.LeftConfiguration(title = it.title),
                    rightConfiguration =
                        ListItemUiData.RightConfiguration.TextIcon(
                            icon =
                                ComponentIcon.Image.Drawable(
                                    resId = R.drawable.ic_arrow_right,
                                ),
                        ),
                    uiAction = ArticleBlockAction(id = it.id, title = it.title),
                )
            }
        }
    // Actions of any other type coming from the list are ignored, so the caller only ever receives
    // article actions.
    ListItemBlockCompose(items) { action ->
        (action as? ArticleBlockAction)?.let { onAction(FaqBlockAction.Article(it.id, it.title)) }
    }
}

/**
 * Private to this file, so only rows built in ArticleBlock produce it.
 */
private data class ArticleBlockAction(val id: Long, val title: String) : UiAction
