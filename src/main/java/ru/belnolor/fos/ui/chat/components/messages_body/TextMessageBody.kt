/*
 * Shows a chat message as plain text in the app's medium body style, with no Markdown parsing or
 * link handling.
 */
package ru.belnolor.fos.ui.chat.components.messages_body

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun TextMessageBody(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.bodyMedium,
    )
}
