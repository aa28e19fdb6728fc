/*
 * Shows a chat message's image previews as a horizontal row of rounded, cropped 64dp thumbnails.
 * PhotoMessageBody walks the preview list and wraps each entry in ImageItem, which loads the
 * picture with Glide and then draws an optional overlay slot on top. A tap reports the thumbnail's
 * position to the caller.
 */
package ru.belnolor.fos.ui.chat.components.messages_body

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.MessageContent

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ImageItem(
    preview: MessageContent.Images.ImagePreview,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    Box(
        modifier = modifier
            .size(64.dp)
            .clip(AppTheme.shape.cornerMedium),
        contentAlignment = Alignment.TopStart
    ) {
        // Local paths are parsed into a Uri before reaching Glide, while other paths are passed as
        // the raw string.
        GlideImage(
            model = if (preview.isLocalPath) Uri.parse(preview.path) else preview.path,
            contentDescription = "ImageItem",
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentScale = ContentScale.Crop
        )
        // Drawn after the image, so the overlay layers above it inside the same clipped corners.
        // The default lambda draws nothing.
        content()
    }
}

/**
 * The index given to onImageClick is the position within images.images, so hidden images never
 * produce a click index.
 */
@Composable
fun PhotoMessageBody(
    images: MessageContent.Images,
    modifier: Modifier = Modifier,
    onImageClick: (index: Int) -> Unit = {}
) {
    val shownImages = images.images
    Row(
        modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For example, with two shown previews and otherImagesCount 3, only index 1 gets "+3". An
        // empty list draws nothing, not even the counter.
        shownImages.forEachIndexed { index, item ->
            ImageItem(
                preview = item,
                modifier = Modifier.clickable { onImageClick(index) }
            ) {
                // The last preview shows how many further images are not displayed
                if (images.otherImagesCount > 0 && index == shownImages.lastIndex) {
                    // It matches the 64dp thumbnail, and the half-transparent dark fill dims the
                    // photo under the text.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(AppTheme.color.gray1F2021.copy(alpha = 0.5f))
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = "+${images.otherImagesCount}",
                            style = AppTheme.typography.label,
                            color = AppTheme.color.white,
                        )
                    }
                }
            }
        }
    }
}
