/*
 * Shows a loaded article as a scaffold with a collapsing header (title and back button) above a
 * lazy column that holds one web view. A single scroll behavior links the two: the Scaffold's
 * nestedScroll feeds it the body's scroll deltas, and the header reads it to collapse. User input
 * leaves this code only as ArticleUiAction values passed to onAction.
 */
package ru.belnolor.faq.ui.article.layout.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.ui.compose.DeliWebViewCompose
import ru.belnolor.deli_webview.ui.compose.DeliWebViewUiData
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.faq.presentation.article.ArticleUiAction
import ru.belnolor.faq.ui.article.ArticleUiData

/**
 * The scroll behavior is created here and handed to both the Scaffold and the header. With
 * exitUntilCollapsed, scrolling the web view shrinks the title bar until it is fully collapsed,
 * and it expands again only once the content is scrolled back to the top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ArticleDataLayout(
    data: ArticleUiData.Data,
    onAction: (ArticleUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val appColors = AppTheme.color

    // The background comes before systemBarsPadding, so it also fills the area under the system
    // bars while the header and body are inset.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .background(color = appColors.background)
            .systemBarsPadding(),
        topBar = {
            ArticleHeader(
                data = data,
                appColors = appColors,
                scrollBehavior = scrollBehavior,
                onAction = onAction,
            )
        },
        content = { innerPadding: PaddingValues ->
            ArticleBody(appColors, data, modifier, innerPadding)
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ArticleHeader(
    data: ArticleUiData.Data,
    appColors: Color,
    scrollBehavior: TopAppBarScrollBehavior,
    onAction: (ArticleUiAction) -> Unit
) {
    // Passing Int.MAX_VALUE as maxLines lets a long title wrap over as many lines as it needs
    // instead of being cut off.
    PageHeaderCompose(
        modifier = Modifier.background(color = appColors.background),
        title = collapsingTitle(data.title, maxLines = Int.MAX_VALUE),
        navigationIcon = { BackButtonContent(onAction = onAction) },
        scrollBehavior = scrollBehavior
    )
}

@Composable
private fun BackButtonContent(
    onAction: (ArticleUiAction) -> Unit
) {
    // Every press of the button is reported as ArticleUiAction.Back.
    BackButton(onAction = { onAction(ArticleUiAction.Back) })
}

@Composable
private fun ArticleBody(
    appColors: Color,
    data: ArticleUiData.Data,
    modifier: Modifier,
    innerPadding: PaddingValues
) {
    // The LazyColumn has exactly one item. The Scaffold's innerPadding is applied to the web view
    // inside it, so the article starts below the header.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background),
    ) {
        item {
            // Back goes through the header's button, which sends ArticleUiAction.Back.
            DeliWebViewCompose(
                data = data.webViewUiData,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = innerPadding),
            )
        }
    }
}

/**
 * The preview uses the title "Title" and empty HTML content.
 */
@Preview
@Composable
private fun ArticleDataLayoutPreview() {
    ArticleDataLayout(
        data = ArticleUiData.Data("Title", DeliWebViewUiData(DeliWebViewContent.Html(""))),
        onAction = {}
    )
}
