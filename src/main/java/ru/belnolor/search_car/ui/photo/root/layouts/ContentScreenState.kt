/*
 * Draws the content state of the photo root screen as a column of full-width action buttons pinned
 * to the bottom of a full-screen box. Every button click is wrapped in CommonUiActions.Click and
 * passed to the caller's onAction.
 */
package ru.belnolor.search_car.ui.photo.root.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.view.widget.compose.ActionButtonComposeWidget
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData

@Composable
internal fun ContentScreenState(
    content: SearchCarPhotoRootUiData.Content,
    onAction: (UiAction) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The 20dp margin is added on top of the navigation bar and keyboard insets, so the
        // buttons stay above both.
        Buttons(
            buttons = content.buttons,
            onAction = onAction,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(20.dp)
                .navigationBarsPadding()
                .imePadding(),
        )
    }
}

@Composable
private fun Buttons(
    buttons: List<ActionButtonWidgetUiData>,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        buttons.forEachIndexed { index, data ->
            ActionButtonComposeWidget(
                data = data,
                modifier = Modifier.fillMaxWidth(),
                onClick = { onAction(CommonUiActions.Click(it)) },
            )
            // Spacers go only between buttons: three buttons get two 10dp gaps, one button gets
            // none, and an empty list draws nothing.
            if (index != buttons.lastIndex) {
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}
