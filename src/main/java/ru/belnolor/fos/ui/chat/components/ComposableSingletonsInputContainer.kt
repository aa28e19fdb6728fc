/*
 * Holds one composable lambda that shows the chat input placeholder text from string resources, in
 * the theme's medium body style and primary text color.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.resources.R

object ComposableSingletonsInputContainer {
    val `lambda-1`: @Composable () -> Unit = {
        Text(
            stringResource(R.string.chat_input_placeholder),
            style = AppTheme.typography.bodyMedium,
            color = AppTheme.color.textPrimary,
        )
    }
}
