/*
 * Draws the chat's bottom input bar: a rounded row with a menu icon, a text field and a send
 * button that fades in only while there is text. Each tap and keystroke becomes a ChatAction sent
 * through the single onAction callback, and the composable keeps no state of its own. The field
 * shows InputContainerState.value and reports each edit as MessageChanged, so typed text appears
 * only once the caller passes a new state back in.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.InputContainerState
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.resources.R

@Composable
fun InputContainer(
    state: InputContainerState,
    modifier: Modifier = Modifier,
    onAction: (ChatAction) -> Unit,
) {
    // Navigation-bar padding is applied before IME padding, so the bar rises above the soft
    // keyboard when it opens and otherwise clears the system navigation bar.
    Box(
        modifier = modifier
            .background(color = AppTheme.color.surface)
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        Row(
            modifier = Modifier
                .background(
                    color = AppTheme.color.accent,
                    shape = AppTheme.shape.cornerMedium,
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // clip comes before clickable, so the press ripple stays inside the 4 dp rounded
            // corners.
            Icon(
                painter = painterResource(R.drawable.open_menu_icon),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .size(24.dp)
                    .clickable(onClick = { onAction(ChatAction.OpenMenu) }),
                tint = AppTheme.color.icon,
            )
            // weight(1f) gives the field whatever width the icon, spacer and send button leave, so
            // when the button appears the field shrinks instead of pushing the row wider.
            MessageInputField(
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(AppTheme.color.accent),
                onValueChange = { onAction(ChatAction.MessageChanged(it)) },
            )
            Spacer(modifier = Modifier.width(8.dp))
            // When hasText is false the button fades out, but the Spacer before it stays, keeping
            // an 8 dp gap at the end of the row.
            AnimatedVisibility(
                visible = state.hasText,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // clickable is applied before background and padding, so the whole 32 dp box takes
                // taps. padding(8.dp) then leaves exactly 16 dp for the icon (32 minus 8 on each
                // side).
                val colors = AppTheme.color
                val shape = AppTheme.shape

                // Send button, shown only while the input has text
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(onClick = { onAction(ChatAction.SendMessage) })
                        .background(
                            color = colors.textPrimary,
                            shape = shape.cornerPill,
                        )
                        .padding(8.dp),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.send_icon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.surface,
                    )
                }
            }
        }
    }
}

/**
 * Builds the Material text field from the shared theme; it holds no state and shows whatever value
 * the caller passes in.
 */
@Composable
private fun MessageInputField(
    state: InputContainerState,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
) {
    val colors = AppTheme.color
    val typography = AppTheme.typography

    // The field grows to at most three lines. The colours start from the TextField defaults: the
    // container matches the row's accent fill, and the transparent indicators remove the underline
    // so the field blends into the pill.
    TextField(
        value = state.value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = typography.body,
        placeholder = { Text(text = stringResource(R.string.chat_input_placeholder)) },
        maxLines = 3,
        colors = TextFieldDefaults.colors().copy(
            focusedTextColor = colors.textPrimary,

            focusedContainerColor = colors.accent,
            unfocusedContainerColor = colors.accent,

            unfocusedIndicatorColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,

            cursorColor = colors.textTertiary,
        ),
    )
}
