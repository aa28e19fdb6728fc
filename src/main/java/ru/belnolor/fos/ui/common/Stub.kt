/*
 * Composable placeholder for the chat list: a centred column with an icon, a title and an optional
 * full-width button whose clicks are reported to onAction as ChatListScreenAction.TryAgain.
 */
package ru.belnolor.fos.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.secondary_button.SecondaryButtonCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.fos.ui.chat_list.ChatListScreenAction

/**
 * Shows a 160dp icon, a title and, only when a button is given, a retry button.
 */
@Composable
internal fun Stub(
    modifier: Modifier = Modifier,
    icon: ComponentIcon.Image,
    text: String,
    button: SecondaryButtonMainData? = null,
    onAction: ((ChatListScreenAction) -> Unit)? = null,
) {
    // wrapContentSize lets the column take only the size its children need and centres it within
    // the space the caller's modifier allows.
    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is the same fixed text whatever icon is passed in.
        ComponentIconCompose(
            image = icon,
            contentDescription = "Stub icon",
            modifier = Modifier.size(160.dp),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "$text",
            color = AppTheme.color.textPrimary,
            style = AppTheme.typography.title
        )
        // With no button data the stub ends after the title, and onAction is never used.
        if (button != null) {
            // A heightIn with only a minimum gives at least 20dp of space above the button.
            Spacer(Modifier.heightIn(min = 20.dp))
            // Each click sends TryAgain to onAction; if onAction is null, the click does nothing.
            SecondaryButtonCompose(
                data = button,
                modifier = Modifier.fillMaxWidth(),
                onClick = { onAction?.invoke(ChatListScreenAction.TryAgain) }
            )

        }
    }
}
