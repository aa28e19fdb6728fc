/*
 * Shows the article's error state: a fixed-height toolbar at the top and, below it, a stub with an
 * error image, a message and a reload button. Both controls only forward actions. Any toolbar
 * action is reported as ArticleUiAction.Back, and the stub's click is reported as
 * ArticleUiAction.Reload, so retry and navigation are left to whoever handles onAction.
 */
package ru.belnolor.faq.ui.article.layout.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.faq.R
import ru.belnolor.faq.presentation.article.ArticleUiAction
import ru.belnolor.faq.ui.common.toolbar.Toolbar
import ru.belnolor.faq.ui.common.toolbar.ToolbarAction

@Composable
internal fun ArticleErrorLayout(
    onAction: (ArticleUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The column is laid out from the top with fixed offsets: 72 dp for the toolbar, then 164 dp
    // of top padding before the stub. All of this sits inside 20 dp side margins and the system
    // bar insets.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ToolBarWithButton(
            modifier = Modifier.height(72.dp),
            onAction = onAction
        )
        // The caller's modifier is applied here to the stub, not to the outer column, so any
        // padding it carries adds to the 164 dp top padding.
        StubData(
            image = ComponentIcon.Image.Drawable(resId = R.drawable.article_error_icon),
            text = stringResource(R.string.article_error_message),
            modifier = modifier
                .padding(top = 164.dp),
            data = SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = stringResource(R.string.article_reload_button)
                ),
            ),
            onClick = {
                sendReloadAction(onAction)
            }
        )
    }
}

@Composable
private fun ToolBarWithButton(
    modifier: Modifier,
    onAction: (ArticleUiAction) -> Unit
) {
    Toolbar(
        onAction = { action: ToolbarAction ->
            handleBackAction(action, onAction)
        },
        modifier = modifier,
        false
    )
}

/**
 * The action argument is never inspected, so every ToolbarAction the toolbar emits ends up as
 * Back.
 */
private fun handleBackAction(
    action: ToolbarAction,
    onAction: (ArticleUiAction) -> Unit
) {
    onAction(ArticleUiAction.Back)
}

/**
 * Emits one Reload per click of the stub button; the handler of onAction decides what reloading
 * does.
 */
private fun sendReloadAction(
    onAction: (ArticleUiAction) -> Unit
) {
    onAction(ArticleUiAction.Reload)
}

@Preview
@Composable
private fun ArticleErrorLayoutPreview() {
    ArticleErrorLayout(onAction = {})
}
