/*
 * Shows a shimmering placeholder for the categories screen while content loads: a header with a
 * toolbar and a title-sized stub box, then four shine blocks wrapped in ShineLoaderViewCompose.
 * The caller's modifier goes to the outer full-screen column, which adds 20 dp side padding and
 * safe-drawing insets. Only the toolbar's back action reaches the caller, as
 * CategoriesUiAction.Back. Search taps are dropped while loading.
 */
package ru.belnolor.faq.ui.categories.layout.loading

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
import ru.belnolor.faq.presentation.categories.CategoriesUiAction
import ru.belnolor.faq.ui.common.ShineBlock
import ru.belnolor.faq.ui.common.toolbar.Toolbar
import ru.belnolor.faq.ui.common.toolbar.ToolbarAction

@Composable
internal fun CategoriesLoadingLayout(
    onAction: (CategoriesUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This gap is shared by the second, third and fourth blocks. The first block takes no top
    // padding, so it sits directly under the header's 20 dp bottom padding.
    val topPadding = 24.dp
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .safeDrawingPadding(),
    ) {
        CategoriesLoadingHeader(onAction = onAction)
        // Only the four blocks are inside the shine loader. The header, including its own stub
        // box, is outside it.
        ShineLoaderViewCompose {
            Column(modifier = Modifier) {
                ShineBlock(fraction = 0.55f, itemHeight = 408.dp)
                ShineBlock(
                    fraction = 0.70f,
                    itemHeight = 340.dp,
                    modifier = Modifier.padding(top = topPadding),
                )
                ShineBlock(
                    fraction = 0.45f,
                    itemHeight = 204.dp,
                    modifier = Modifier.padding(top = topPadding),
                )
                ShineBlock(
                    fraction = 0.3f,
                    itemHeight = 204.dp,
                    modifier = Modifier.padding(top = topPadding),
                )
            }
        }
    }
}

@Composable
private fun CategoriesLoadingHeader(
    onAction: (CategoriesUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 20 dp bottom padding is the only space between the header and the first shine block.
    Column(modifier = modifier.padding(bottom = 20.dp)) {
        Toolbar(
            onAction = {
                when (it) {
                    ToolbarAction.Back -> onAction(CategoriesUiAction.Back)
                    // Search is mapped to Unit, so it does nothing here, unlike the error layout,
                    // which forwards it as CategoriesUiAction.Search.
                    ToolbarAction.Search -> Unit
                }
            },
        )
        // The 20 dp top padding is the base passed to applyDefaultStubModifier. The 32 dp height
        // and 85% width are chained onto whatever that call returns.
        StubBox(
            modifier = applyDefaultStubModifier(Modifier.padding(top = 20.dp))
                .height(32.dp)
                .fillMaxWidth(fraction = 0.85f),
        )
    }
}

/**
 * The no-op handler lets the preview render without a presenter.
 */
@Preview
@Composable
private fun CategoriesLoadingLayoutPreview() {
    CategoriesLoadingLayout(onAction = {})
}
