/*
 * Composables that draw single rows of the chat list: a centered date caption, a message bubble
 * whose body depends on its content type, a row of selectable options, and a centered system
 * notification. Each row wraps its content in a Box that takes the caller's modifier. MessageItem
 * hands the bubble frame to MessageComplexItem and fills it through a body lambda. User taps are
 * wrapped into ChatAction values and passed up through onAction.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.MessageContent
import ru.belnolor.fos.presentation.chat.MessageUiData
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.fos.ui.chat.components.messages_body.PhotoMessageBody
import ru.belnolor.fos.ui.chat.components.messages_body.FileMessageBody
import ru.belnolor.fos.ui.chat.components.messages_body.RichTextMessageBody
import ru.belnolor.fos.ui.chat.components.messages_body.TextMessageBody

@Composable
fun DateItem(modifier: Modifier = Modifier, date: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The Text's own align(Center) overrides the Box's TopStart default, so the date stays
        // centered in whatever size the caller's modifier gives the Box.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = date,
            color = AppTheme.color.textSecondary,
            style = AppTheme.typography.caption,
        )
    }
}

@Composable
fun MessageItem(
    data: MessageUiData,
    modifier: Modifier = Modifier,
    onAction: (ChatAction) -> Unit,
) {
    // MessageComplexItem calls this lambda with the message content, and the when picks the
    // matching body.
    MessageComplexItem(data = data, onAction = onAction, modifier = modifier) { content ->
        when (content) {
            is MessageContent.Text -> TextMessageBody(text = content.text)
            is MessageContent.Images -> {
                // The body reports only which photo was tapped, and the message id is added here
                // to build ClickPhoto.
                PhotoMessageBody(content) { index ->
                    onAction(ChatAction.ClickPhoto(data.id, index))
                }
            }

            is MessageContent.File -> {
                // Unlike the photo body, the file body gets the raw onAction and the id, and
                // builds its own actions.
                FileMessageBody(content, data.id, onAction)
            }

            is MessageContent.RichText -> {
                RichTextMessageBody(content.markup) { link -> onAction(ChatAction.OpenLink(link)) }
            }

            is MessageContent.SystemMessage -> {
                // System messages get the same fallback body as unknown content types when they
                // reach a message bubble.
                UnsupportedMessageType()
            }

            else -> UnsupportedMessageType()
        }
    }
}

@Composable
fun SingleActionItem(
    modifier: Modifier = Modifier,
    data: SelectableOptionsMessageUiData,
    onAction: (ChatAction) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // When data.isClickable is false, null is passed instead of the handler, so no ChatAction
        // from this row reaches onAction.
        SelectableOptionsMessage(
            data = data,
            modifier = Modifier.align(Alignment.CenterStart),
            onAction = if (data.isClickable) onAction else null,
        )
    }
}

@Composable
fun SystemNotificationItem(modifier: Modifier = Modifier, text: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // This uses the tertiary color and TextAlign.Center, so wrapped lines of a long
        // notification stay centered, unlike the date caption.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            color = AppTheme.color.textTertiary,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
    }
}
