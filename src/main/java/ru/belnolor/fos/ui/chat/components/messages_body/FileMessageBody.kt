/*
 * Renders a chat message that carries a file as a row, with a 36dp status icon box beside the file
 * name and type. The icon depends on the file's status: a spinner while loading, a download icon
 * in the Preview state that sends a LoadFile action for the url, and a document icon once loaded
 * that opens the local copy. Neither composable keeps state of its own. The status arrives with
 * the file, so the icon changes only when the caller recomposes with a new status.
 */
package ru.belnolor.fos.ui.chat.components.messages_body

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import java.io.File

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.MessageContent
import ru.belnolor.fos.ui.chat.ChatAction
import ru.belnolor.resources.R
import ru.belnolor.util.android.extensions.FileHelper

@Composable
fun FileMessageBody(
    file: MessageContent.File,
    url: String,
    onAction: (ChatAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Both click handlers are passed in, and the box picks the one that fires from the status
        // alone.
        DocumentIconBox(
            file.status,
            Modifier.size(36.dp),
            onPreviewClick = {
                onAction(ChatAction.LoadFile(url))
            },
            onLoadedClick = {
                // Opens the downloaded file, if it is stored locally
                file.localPath?.let(::File)?.also {
                    // When localPath is null the chain stops, so tapping a Loaded file that has no
                    // local path does nothing.
                    FileHelper.openFile(context, it)
                }
            }
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is kept to one ellipsized line so a long file name cannot grow the row's
            // height.
            Text(
                text = file.fileName,
                color = AppTheme.color.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodyLarge,
            )
            Text(
                text = file.type,
                color = AppTheme.color.textSecondary,
                style = AppTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun DocumentIconBox(
    status: MessageContent.File.Status,
    modifier: Modifier = Modifier,
    onPreviewClick: () -> Unit,
    onLoadedClick: () -> Unit
) {
    Box(
        modifier = modifier.background(
            AppTheme.color.background,
            shape = AppTheme.shape.cornerMedium,
        )
    ) {
        // This local modifier shadows the parameter. The icon gets a centered 20dp size, while the
        // caller's modifier, 36dp here, sizes only the background box.
        val modifier = Modifier
            .size(20.dp)
            .align(Alignment.Center)
        // Only the Loaded and Preview branches attach a click handler, so taps on the spinner
        // during Loading are ignored.
        when (status) {
            MessageContent.File.Status.Loading -> {
                CircularProgressIndicator(
                    modifier = modifier,
                    color = AppTheme.color.accent,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round,
                )
            }
            MessageContent.File.Status.Loaded -> {
                Image(
                    painter = painterResource(R.drawable.document_icon),
                    contentDescription = "Doc icon",
                    modifier = modifier.clickable { onLoadedClick.invoke() }
                )
            }
            MessageContent.File.Status.Preview -> {
                Image(
                    painter = painterResource(R.drawable.download_icon),
                    contentDescription = "Doc icon",
                    modifier = modifier.clickable { onPreviewClick.invoke() }
                )
            }
        }
    }
}
