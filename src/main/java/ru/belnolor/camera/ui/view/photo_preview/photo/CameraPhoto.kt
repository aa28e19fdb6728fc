/*
 * Draws one captured-photo thumbnail with a close button over its top-right corner. Tapping the
 * image emits OpenImage and tapping the button emits DeleteImage, both carrying the photo id. A
 * photo flagged as bad gets a coloured border and a translucent tint. In inspection mode a plain
 * grey box is drawn instead of loading the file with Glide.
 */
package ru.belnolor.camera.ui.view.photo_preview.photo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewAction
import ru.belnolor.design_system.compose.common.clickableThrottled
import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken

private val imageSize = 60.dp
private val padding = 4.dp
private val iconSize = 24.dp
private val borderWidth = 2.dp

/**
 * 60dp image plus one 4dp padding gives 64dp.
 */
public val photoPreviewOuterSize: Dp = imageSize + padding

@Composable
public fun CameraPhotoView(
    data: CameraPhotoUiData,
    onAction: (PhotoPreviewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    with(colorToken()) {
        val shapes = AppTheme.shape
        // The padding leaves room for the close button, which is pushed out by the same 4dp.
        Box(
            modifier = modifier.padding(padding)
        ) {
            Image(data, onAction)
            // TopEnd alignment plus an offset of 4dp right and 4dp up puts the 24dp button on the
            // padded box's outer corner, overlapping the image's corner.
            IconButton(
                state = IconState.Close,
                onClick = { onAction(PhotoPreviewAction.DeleteImage(data.id)) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(iconSize)
                    .offset(x = padding, y = -padding),
                containerColor = old.secondary.color7,
                contentColor = icon.color1,
                shape = shapes.roundCornerSmall
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun Image(
    data: CameraPhotoUiData,
    onAction: (PhotoPreviewAction) -> Unit
) {
    val shapes = AppTheme.shape
    with(colorToken()) {
        val isBadPhoto = data.isBadPhoto
        // The same colour drives both the border and the overlay, so a bad photo reads
        // consistently.
        val badColor = text.system.color1
        val shape = shapes.roundCornerMedium

        // Clip follows the border, so the image, the tint and the click ripple are all cut to the
        // rounded shape.
        val clickableModifier = Modifier
            .size(imageSize)
            .border(
                width = borderWidth,
                color = if (isBadPhoto) badColor else old.secondary.color7,
                shape = shape
            )
            .clip(shape)
            .drawWithContent {
                // The image is drawn first, so the overlay at 0.3 alpha lies over it and the photo
                // stays visible beneath the tint.
                drawContent()
                if (isBadPhoto) {
                    drawRect(
                        color = badColor,
                        alpha = 0.3f
                    )
                }
            }
            .clickableThrottled(
                onClick = {
                    onAction(PhotoPreviewAction.OpenImage(data.id))
                }
            )

        // True in Compose previews; the file is not loaded there.
        if (LocalInspectionMode.current) {
            Box(
                modifier = clickableModifier.background(Color.LightGray)
            )
        } else {
            // centerCrop fills the 60dp square and crops any overflow instead of leaving empty
            // bands.
            GlideImage(
                model = data.file,
                contentDescription = null,
                modifier = clickableModifier,
                requestBuilderTransform = { it.centerCrop() },
            )
        }
    }
}
