/*
 * Draws a ComponentIcon.Image in Compose, and the image's subtype decides how it is loaded. A
 * drawable resource goes through painterResource and Compose's Image. A file or URL is turned into
 * a Uri and handed to Glide's GlideImage. Modifier, alignment, scale and alpha reach whichever
 * branch runs unchanged.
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
import ru.belnolor.design_system.compose.mappers.asComposeColor
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The opt-in covers GlideImage, which the Glide Compose integration marks with
 * ExperimentalGlideComposeApi, so callers of this function need no opt-in of their own.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
public fun ComponentIconCompose(
  image: ComponentIcon.Image,
  contentDescription: String? = null,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  scale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null,
) {
  // When hasContent() is false, nothing is emitted at all, so the modifier is never applied and no
  // space is reserved for the icon.
  if (!image.hasContent()) return

  // An explicit colorFilter always wins; only the Drawable branch falls back to the image's own
  // tint, its default color resolved as a color resource (or taken as is when it is a color).
  when (image) {
    is ComponentIcon.Image.Drawable -> Image(
      painter = painterResource(image.resId),
      contentDescription = contentDescription,
      modifier = modifier,
      alignment = alignment,
      contentScale = scale,
      alpha = alpha,
      colorFilter = colorFilter ?: image.tintColor?.defaultColor?.let { ColorFilter.tint(asComposeColor(it)) },
    )

    is ComponentIcon.Image.File -> GlideImage(
      model = Uri.fromFile(image.file),
      contentDescription = contentDescription,
      modifier = modifier,
      alignment = alignment,
      contentScale = scale,
      alpha = alpha,
      colorFilter = colorFilter,
    )

    is ComponentIcon.Image.Url -> GlideImage(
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
