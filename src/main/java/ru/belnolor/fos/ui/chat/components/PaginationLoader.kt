/*
 * Draws the footer shown while older chat messages are paged in. For Hide it returns before
 * drawing anything. For Loading it draws a spinner with a loading caption. For Error it draws a
 * retry button with an error caption, and a click sends ChatAction.TryPaginationAgain. The
 * indicator and caption sit in one centered column with 20dp padding and an 8dp gap between them.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.secondary_button.SecondaryButtonCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.resources.R

@Composable
fun PaginationLoader(
    state: PaginationIndicatorState,
    onAction: (ChatAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn while the indicator is hidden
    if (state is PaginationIndicatorState.Hide) return

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The size is applied before the padding, so a 64dp box minus 20dp on each side leaves a
        // 24dp ring for the spinner.
        when (state) {
            is PaginationIndicatorState.Loading -> CircularProgressIndicator(
                modifier = Modifier
                    .size(64.dp)
                    .padding(20.dp),
                color = AppTheme.color.accent,
                strokeWidth = 3.dp,
                strokeCap = StrokeCap.Round,
            )

            is PaginationIndicatorState.Error -> SecondaryButtonCompose(
                data = state.button,
                onClick = { onAction(ChatAction.TryPaginationAgain) },
            )

            // This branch cannot run after the early return, but the when needs it to cover every
            // state.
            PaginationIndicatorState.Hide -> Unit
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The caption is picked by the same state as the indicator above it, so the button or
        // spinner always matches its text.
        Text(
            text = when (state) {
                is PaginationIndicatorState.Error -> stringResource(R.string.chat_pagination_error)
                PaginationIndicatorState.Loading -> stringResource(R.string.chat_pagination_loading)
                PaginationIndicatorState.Hide -> ""
            },
            color = AppTheme.color.textSecondary,
            style = AppTheme.typography.body,
        )
    }
}
