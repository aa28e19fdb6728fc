/*
 * Shows the categories error screen: a toolbar on top and an error stub with a retry button,
 * inside a full-screen column with 20 dp side padding and safe-drawing insets. Input leaves only
 * through onAction. Toolbar back and search become CategoriesUiAction.Back and Search, and the
 * retry button sends CategoriesUiAction.Reload, so the caller decides how reloading happens.
 */
package ru.belnolor.faq.ui.categories.layout.error

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.faq.R
import ru.belnolor.faq.presentation.categories.CategoriesUiAction
import ru.belnolor.faq.ui.common.toolbar.Toolbar
import ru.belnolor.faq.ui.common.toolbar.ToolbarAction

@Composable
internal fun CategoriesErrorLayout(
    onAction: (CategoriesUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column is built from a fresh Modifier, so the caller's modifier does not reach this
    // outer container. It is applied to the stub further down instead.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .safeDrawingPadding(),
    ) {
        Toolbar(
            modifier = Modifier.height(72.dp),
            onAction = {
                when (it) {
                    ToolbarAction.Back -> onAction(CategoriesUiAction.Back)
                    ToolbarAction.Search -> onAction(CategoriesUiAction.Search)
                }
            },
        )
        // The caller's modifier gets a 164 dp top padding here, which puts the stub well below the
        // 72 dp toolbar.
        StubData(
            image = ComponentIcon.Image.Drawable(resId = R.drawable.ic_error_stub),
            text = stringResource(id = R.string.error_stub_message),
            modifier = modifier.padding(top = 164.dp),
            data = SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = stringResource(id = R.string.retry),
                ),
            ),
            onClick = { onAction(CategoriesUiAction.Reload) },
        )
    }
}

/**
 * The no-op handler means taps in the preview do nothing.
 */
@Preview
@Composable
private fun CategoriesErrorLayoutPreview() {
    CategoriesErrorLayout(onAction = {})
}
