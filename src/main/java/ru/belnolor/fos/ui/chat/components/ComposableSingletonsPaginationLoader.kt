/*
 * Keeps one private composable lambda that draws the pagination loader in its error state, with an
 * arrow-repeat button and an action handler that discards every ChatAction.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.resources.R

object ComposableSingletonsPaginationLoader {
    /**
     * The button's title is a ComponentText built with no arguments, so only the drawable icon is
     * set; its content goes into PaginationIndicatorState.Error.
     */
    private val `lambda-1`: @Composable () -> Unit = {
        PaginationLoader(
            state = PaginationIndicatorState.Error(
                SecondaryButtonMainData.Content(
                    title = ComponentText(),
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.fos_buttons_ic_arrow_repeat_regular_24,
                    ),
                )
            ),
            onAction = { _: ChatAction -> },
        )
    }
}
