/*
 * Renders the loaded state of a FAQ categories screen: a scaffold with a collapsing page header
 * above a lazy list of FAQ blocks. Every user gesture becomes a CategoriesUiAction passed to one
 * onAction callback: Back and Search come from the header, and Article comes from taps inside the
 * blocks. One scroll behavior is shared by the scaffold's nested-scroll modifier and the header,
 * so scrolling the list collapses the title. The scaffold's inner padding is passed to Content so
 * the first row starts below the header.
 */
package ru.belnolor.faq.ui.categories.layout.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.buttons.presets.BackButton
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.page_header.PageHeaderCompose
import ru.belnolor.design_system.compose.page_header.collapsingTitle
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.faq.R
import ru.belnolor.faq.presentation.categories.CategoriesUiAction
import ru.belnolor.faq.ui.categories.CategoriesUiData
import ru.belnolor.faq.ui.common.faq_block.FaqBlock
import ru.belnolor.faq.ui.common.faq_block.FaqBlockAction
import ru.belnolor.faq.ui.common.faq_block.FaqBlockUiData

/**
 * The only state held here is the scroll behavior. Its default top-app-bar state is remembered, so
 * the collapse progress survives recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CategoriesDataLayout(
    data: CategoriesUiData.Data,
    onAction: (CategoriesUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same object must go to both nestedScroll and PageHeaderCompose. With only one of them,
    // the list would scroll without the header reacting. With exit-until-collapsed, the header
    // shrinks as content moves up and expands only when the list returns to its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Read once and reused for the scaffold and header backgrounds so both match.
    val color = AppTheme.color

    // The background is applied before systemBarsPadding, so the color also fills the area behind
    // the system bars while the content stays inset.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .background(color.background)
            .systemBarsPadding(),
        topBar = {
            PageHeaderCompose(
                modifier = Modifier.background(color.background),
                title = collapsingTitle(stringResource(id = R.string.b)),
                navigationIcon = {
                    BackButton(onAction = { onAction(CategoriesUiAction.Back) })
                },
                actions = {
                    SecondaryButtonIconCompose(state = IconState.Search) {
                        // The header emits only Back and Search. Article actions come from
                        // Content.
                        onAction(CategoriesUiAction.Search)
                    }
                },
                scrollBehavior = scrollBehavior
            )
        },
    ) { values ->
        Content(data, onAction, values)
    }
}

/**
 * Translates each block's FaqBlockAction into a CategoriesUiAction, copying the article id and
 * title unchanged.
 */
@Composable
private fun Content(
    data: CategoriesUiData.Data,
    onAction: (CategoriesUiAction) -> Unit,
    values: PaddingValues,
) {
    // The scaffold padding goes in as contentPadding, which keeps the first row clear of the
    // header. spacedBy puts 16dp only between blocks, not before the first or after the last.
    LazyColumn(
        modifier = Modifier
            .background(AppTheme.color.background),
        contentPadding = values,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Rows are keyed by category id, so scroll position and row state follow a block when the
        // list changes. A block with no category gets the key -1, and LazyColumn requires keys to
        // be unique, so at most one such block may be present at a time.
        items(
            items = data.faqBlocks,
            key = { model -> model.category?.id ?: -1L },
        ) { model ->
            FaqBlock(
                data = model,
                onAction = { faqAction ->
                    when (faqAction) {
                        is FaqBlockAction.Article -> onAction(
                            CategoriesUiAction.Article(faqAction.id, faqAction.title)
                        )
                    }
                },
            )
        }
    }
}

/**
 * Previews one category with id 0 holding three articles with ids 0 to 2. Actions are ignored.
 */
@Preview
@Composable
private fun CategoriesDataLayoutPreview() {
    MaterialTheme {
        CategoriesDataLayout(
            data = CategoriesUiData.Data(
                listOf(
                    FaqBlockUiData(
                        FaqBlockUiData.Category(0L, "Title 1"),
                        listOf(
                            FaqBlockUiData.Article(0L, "Article 1"),
                            FaqBlockUiData.Article(1L, "Article 2"),
                            FaqBlockUiData.Article(2L, "Article 3"),
                        )
                    )
                )
            ),
            onAction = {},
        )
    }
}
