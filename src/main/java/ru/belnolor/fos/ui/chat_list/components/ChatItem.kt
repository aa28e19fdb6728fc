/*
 * Draws one row of the chat list: a text column on the left with the title and the last message,
 * and a column on the right with the date and, when needed, an unread badge. The whole row is
 * clickable and gives its own data back to the caller.
 */
package ru.belnolor.fos.ui.chat_list.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat_list.ChatUiData

/**
 * One chat of the list: its title and last message, the date, and the number of unread messages
 * when there are any. A tap hands the chat to [onClick].
 */
@Composable
internal fun ChatItem(
    data: ChatUiData,
    modifier: Modifier = Modifier,
    onClick: (ChatUiData) -> Unit,
) {
    // clickable comes first, so the caller's modifier and the 12 dp vertical padding fall inside
    // the click area, and a tap anywhere on the padded row counts.
    Row(
        modifier = Modifier
            .clickable { onClick(data) }
            .then(modifier)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight 1 this column is measured after the date column and takes the width left
        // over, so a long title is ellipsized instead of pushing the date off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = data.title,
                color = AppTheme.color.textPrimary,
                style = AppTheme.typography.subheadline,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = data.description,
                color = AppTheme.color.textSecondary,
                style = AppTheme.typography.body2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = data.createdAt,
                color = AppTheme.color.textTertiary,
                style = AppTheme.typography.caption,
            )
            // The badge appears only for a positive count; zero or a negative value hides it. The
            // number is printed as it is, so 120 shows as "120".
            if (data.newMessagesCount > 0) {
                Spacer(modifier = Modifier.height(4.dp))
                // The circle background with 8 dp side padding gives a round badge for one digit
                // and a pill that grows with the text for more.
                Box(
                    modifier = Modifier
                        .background(AppTheme.color.accent, CircleShape)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = data.newMessagesCount.toString(),
                        color = AppTheme.color.onAccent,
                        style = AppTheme.typography.captionMedium,
                    )
                }
            }
        }
    }
}
