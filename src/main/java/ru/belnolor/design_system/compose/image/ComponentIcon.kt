/*
 * Draws a design-system icon image, using a resource painter or a Glide load depending on the
 * image variant. Images without content draw nothing. Every branch passes on the same layout,
 * alpha and tint arguments, so callers style each variant the same way.
 */
package ru.belnolor.design_system.compose.image

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.data.ComponentIcon

/**
 * GlideImage belongs to Glide's experimental Compose API, so calling it needs this opt-in.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
public fun ComponentIcon(
    image: ComponentIcon.Image,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // Returns before emitting anything, so an image whose hasContent() is false takes no space and
    // ignores the modifier.
    if (!image.hasContent()) return
    when (image) {
        is ComponentIcon.Image.Drawable -> {
            // Resource images are read straight from the drawable id through painterResource.
            Image(
                painter = painterResource(image.resId),
                contentDescription = contentDescription,
                modifier = modifier,
                alignment = alignment,
                contentScale = scale,
                alpha = alpha,
                colorFilter = colorFilter,
            )
        }

        is ComponentIcon.Image.File -> {
            // File images are wrapped as a file Uri so that Glide loads them from disk.
            GlideImage(
                model = Uri.fromFile(image.file),
                contentDescription = contentDescription,
                modifier = modifier,
                alignment = alignment,
                contentScale = scale,
                alpha = alpha,
                colorFilter = colorFilter,
            )
        }

        is ComponentIcon.Image.Url -> {
            // Uri.parse does not validate the string, so a malformed URL shows up only as a failed
            // Glide load.
            GlideImage(
                model = Uri.parse(image.url),
                contentDescription = contentDescription,
                modifier = modifier,
                alignment = alignment,
                contentScale = scale,
                alpha = alpha,
                colorFilter = colorFilter,
            )
        }
    }
}
