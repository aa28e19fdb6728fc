/*
 * Renders an image-only chat message body as a horizontal strip of 64dp rounded thumbnails loaded
 * through Glide. MediaMessageBody walks the previews of a MessageContent.Images and hands each to
 * ImageItem, which crops and clips the picture and then draws an optional overlay slot on top of
 * it. Only the last thumbnail gets an overlay, a "+N" badge shown when extraCount is positive, so
 * images beyond the listed previews appear as a count rather than being drawn.
 */
package ru.belnolor.fos.ui.chat.components.messages_body

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Theme
import ru.belnolor.fos.presentation.chat.MessageContent
import ru.belnolor.fos.presentation.chat.MessageContent.Images.ImagePreview

/**
 * Draws one thumbnail; the content lambda defaults to empty, so callers that need no overlay get
 * just the image.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ImageItem(
    preview: ImagePreview,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // Size and clip are applied to the Box before its children, so the image and any overlay share
    // the same rounded 64dp area.
    Box(
        modifier = modifier
            .size(64.dp)
            .clip(RoundedCornerShape(8.dp)),
    ) {
        // ContentScale.Crop fills the square without letterboxing, cutting off the edges of
        // non-square images.
        GlideImage(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentScale = ContentScale.Crop,
            // Local previews are file paths and have to be loaded as a Uri
            model = if (!preview.isLocal) preview.url else Uri.parse(preview.url),
            contentDescription = "ImageItem",
        )
        // Composed after the image inside the same Box, so it is drawn on top of it.
        content()
    }
}

@Composable
fun MediaMessageBody(
    images: MessageContent.Images,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each preview becomes one thumbnail spaced 8dp apart; an empty previews list gives an
        // empty row and no badge, since lastIndex is then -1 and no index matches.
        images.previews.forEachIndexed { index, preview ->
            ImageItem(
                preview = preview,
                content = {
                    if (images.extraCount > 0 && index == images.previews.lastIndex) {
                        // Reached only on the last thumbnail with a positive extraCount, e.g. 3
                        // previews and extraCount 3 puts the "+3" badge on index 2; this box spans
                        // the whole thumbnail with the theme background color.
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .background(AppTheme.colors.background),
                        ) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.Center),
                                text = "+${images.extraCount}",
                                style = AppTheme.typography.label,
                                color = AppTheme.colors.text,
                            )
                        }
                    }
                },
            )
        }
    }
}

@Preview
@Composable
fun MediaMessageBodyPreview() {
    // Three remote previews with extraCount 3, so the last thumbnail shows "+3".
    val images = MessageContent.Images(
        previews = listOf(
            ImagePreview(
                url = "https://www.kasandbox.org/programming-images/avatars/old-spice-man-blue.png",
                isLocal = false,
            ),
            ImagePreview(
                url = "https://www.kasandbox.org/programming-images/avatars/old-spice-man-blue.png",
                isLocal = false,
            ),
            ImagePreview(
                url = "https://www.kasandbox.org/programming-images/avatars/old-spice-man-blue.png",
                isLocal = false,
            ),
        ),
        extraCount = 3,
    )

    Theme {
        MediaMessageBody(
            modifier = Modifier.wrapContentHeight(),
            images = images,
        )
    }
}
