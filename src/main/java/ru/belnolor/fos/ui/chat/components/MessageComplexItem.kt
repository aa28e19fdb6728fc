/*
 * Draws one chat message as a bubble capped in width, with an optional author header, content
 * supplied by the caller, and a footer showing the time and delivery status. MessageComplexItem is
 * the public entry point: it passes MessageContainer a body built by ChatMessageBody.
 * MessageContainer stacks that body, a 6 dp gap and the MessageAdditionalInfo footer in one
 * column, positioned by the message data. A tap on the error icon travels back through onAction as
 * ChatAction.ResendMessage, carrying the message id.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.MessageAdditionalData
import ru.belnolor.fos.presentation.chat.MessageAuthor
import ru.belnolor.fos.presentation.chat.MessageContent
import ru.belnolor.fos.presentation.chat.MessageStatus
import ru.belnolor.fos.presentation.chat.MessageUiData
import ru.belnolor.fos.ui.chat.ChatAction

/**
 * The opt-in is needed because GlideImage is experimental, and only the agent branch uses it. The
 * shimmer fill sits behind the 22 dp photo with 4 dp corners, so it shows wherever the image has
 * not drawn.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun AuthorHeader(author: MessageAuthor) {
    when (author) {
        is MessageAuthor.User -> {
            Text(
                text = author.name,
                color = AppTheme.color.textSecondary,
                style = AppTheme.typography.subheadline
            )
        }

        is MessageAuthor.Agent -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                GlideImage(
                    model = author.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .background(
                            AppTheme.color.shimmer,
                            RoundedCornerShape(4.dp)
                        )
                )
                Text(
                    text = author.name,
                    color = AppTheme.color.textSecondary,
                    style = AppTheme.typography.subheadline
                )
            }
        }

        // Unknown draws nothing, but ChatMessageBody still adds its 2 dp spacer above the content.
        MessageAuthor.Unknown -> Unit
    }
}

@Composable
private fun ChatMessageBody(
    content: MessageContent,
    author: MessageAuthor?,
    modifier: Modifier = Modifier,
    renderContent: @Composable (MessageContent) -> Unit
) {
    Column(
        modifier = modifier.padding(12.dp)
    ) {
        // The author is null unless the message opens a group (see MessageComplexItem), so later
        // messages in a group show no header.
        author?.let { AuthorHeader(it) }
        // The spacer is added even when there is no header, so the content always starts 2 dp
        // below the 12 dp padding.
        Spacer(modifier = Modifier.height(2.dp))
        renderContent(content)
    }
}

@Composable
private fun MessageAdditionalInfo(
    data: MessageAdditionalData,
    modifier: Modifier = Modifier,
    onResendClick: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When time is null, both the text and its 6 dp gap are skipped, so a status indicator
        // moves flush to the start of the row.
        data.time?.let {
            Text(
                text = it,
                color = AppTheme.color.textTertiary,
                style = AppTheme.typography.caption
            )
            Spacer(modifier = Modifier.width(6.dp))
        }

        // Uploading shows a small spinner, and Error shows the error text plus an optional icon.
        // Every other status leaves this part of the row empty.
        data.status.let { status ->
            when (status) {
                is MessageStatus.Uploading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                }

                is MessageStatus.Error -> {
                    Text(
                        text = status.errorText,
                        color = AppTheme.color.redD8394C,
                        style = AppTheme.typography.caption
                    )
                    // The resend tap target exists only when the error carries an icon resource,
                    // so an error without an icon cannot be retried from this row.
                    status.icon?.let { icon ->
                        Box(
                            modifier = Modifier.padding(start = 6.dp, bottom = 6.dp)
                        ) {
                            Icon(
                                painter = painterResource(icon),
                                contentDescription = "Error",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.Center)
                                    .clickable(onClick = onResendClick),
                                tint = AppTheme.color.redD8394C
                            )
                        }
                    }
                }

                else -> Unit
            }
        }
    }
}

@Composable
private fun MessageContainer(
    data: MessageUiData,
    onAction: (ChatAction) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier = modifier) {
        val context = LocalContext.current
        // Bubble width is limited to three quarters of the screen width
        val maxMessageWidth = remember {
            val displayMetrics = context.resources.displayMetrics
            (displayMetrics.widthPixels * 0.75 / displayMetrics.density).toFloat().dp
        }

        Column(
            modifier = Modifier
                .widthIn(max = maxMessageWidth)
                .align(data.alignment()),
            horizontalAlignment = androidx.compose.ui.Alignment.End
        ) {
            content()
            Spacer(modifier = Modifier.height(6.dp))
            MessageAdditionalInfo(
                data = data.additionalData,
                modifier = Modifier
                    .align(if (data.isUserMessage) Alignment.End else Alignment.Start)
                    .wrapContentWidth(),
                onResendClick = { onAction(ChatAction.ResendMessage(data.id)) }
            )
        }
    }
}

@Composable
fun MessageComplexItem(
    data: MessageUiData,
    onAction: (ChatAction) -> Unit,
    modifier: Modifier = Modifier,
    messageContent: @Composable (MessageContent) -> Unit
) {
    MessageContainer(
        data = data,
        onAction = onAction,
        modifier = modifier
    ) {
        ChatMessageBody(
            content = data.content,
            author = if (data.isFirstInGroup) data.author else null,
            modifier = Modifier.background(data.backgroundColor(), data.cornerShape()),
            renderContent = messageContent
        )
    }
}
