/*
 * Shows a placeholder screen for an article that is still loading: a toolbar, then a column of
 * stub and shine blocks stacked with 20dp gaps. No article data is read. The caller's onAction
 * gets ArticleUiAction.Back from the toolbar.
 */
package ru.belnolor.faq.ui.article.layout.loading

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.faq.presentation.article.ArticleUiAction
import ru.belnolor.faq.ui.common.ShineBlock
import ru.belnolor.faq.ui.common.toolbar.Toolbar

/**
 * The caller's modifier is extended before the fixed padding, so the full-size fill and 20dp
 * margins always apply after whatever the caller sets.
 */
@Composable
internal fun ArticleLoadingLayout(
    onAction: (ArticleUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The fixed 20dp start, top and end padding comes before safeDrawingPadding, so system insets
    // add to the margin rather than replace it. No bottom padding is set.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = 20.dp,
                top = 20.dp,
                end = 20.dp,
            )
            .safeDrawingPadding()
    ) {
        // Any toolbar action leads back
        Toolbar({ onAction(ArticleUiAction.Back) }, showSearch = false)
        // Every placeholder below is passed in the content lambda of ShineLoaderViewCompose.
        ShineLoaderViewCompose {
            // Skeleton placeholders shown while the article loads
            Column {
                // The padding modifier goes through applyDefaultStubModifier first, and height and
                // width fraction are chained after it. For example, 0.7f takes 70% of the column's
                // width.
                StubBox(
                    modifier = applyDefaultStubModifier(Modifier.padding(top = 20.dp))
                        .height(32.dp)
                        .fillMaxWidth(0.7f)
                )
                StubBox(
                    modifier = applyDefaultStubModifier(Modifier.padding(top = 20.dp))
                        .height(60.dp)
                        .fillMaxWidth()
                )
                StubBox(
                    modifier = applyDefaultStubModifier(Modifier.padding(top = 20.dp))
                        .height(32.dp)
                        .fillMaxWidth(0.65f)
                )
                StubBox(
                    modifier = applyDefaultStubModifier(Modifier.padding(top = 20.dp))
                        .height(20.dp)
                        .fillMaxWidth(0.9f)
                )
                // Six ShineBlocks follow. Each gets a fraction, a dp size and the same top-padding
                // modifier, all passed positionally.
                ShineBlock(
                    0.2f,
                    80.dp,
                    Modifier.padding(top = 20.dp)
                )
                ShineBlock(
                    0.2f,
                    80.dp,
                    Modifier.padding(top = 20.dp)
                )
                ShineBlock(
                    0.3f,
                    40.dp,
                    Modifier.padding(top = 20.dp)
                )
                ShineBlock(
                    0.25f,
                    60.dp,
                    Modifier.padding(top = 20.dp)
                )
                ShineBlock(
                    0.1f,
                    60.dp,
                    Modifier.padding(top = 20.dp)
                )
                ShineBlock(
                    0.3f,
                    60.dp,
                    Modifier.padding(top = 20.dp)
                )
            }
        }
    }
}

/**
 * The no-op onAction means a toolbar tap in the preview does nothing.
 */
@Preview
@Composable
private fun ArticleLoadingLayoutPreview() {
    ArticleLoadingLayout(
        onAction = { }
    )
}
