package ru.belnolor.rents_long.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.toAnnotatedString
import ru.belnolor.rents_long.ui.theme.ModuleShape

/**
 * Draws a caption chip; the background is either a flat colour, an image behind the text, or the
 * theme's white fallback.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun LabelItem(
    data: LabelUiData,
    modifier: Modifier = Modifier,
) {
    val color = AppTheme.color
    val typography = AppTheme.typography

    val background = data.background
    // Image and null backgrounds both fall back to white, so an image label still has a filled
    // shape while the image loads or if it fails.
    val backgroundColor = (background as? LabelUiData.Background.Colorized)?.value ?: color.white

    Box(
        modifier = modifier
            .wrapContentSize()
            .background(color = backgroundColor, shape = ModuleShape.cornerShape),
        contentAlignment = Alignment.Center,
    ) {
        // Image comes before Text in the Box, so the caption is drawn on top of it.
        when (background) {
            is LabelUiData.Background.Image ->
                GlideImage(
                    model = background.url,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                )
            else -> {}
        }
        // The Box wraps its content and the image matches the Box's size, so the chip is sized
        // by the caption.
        Text(
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            style = typography.captionMedium,
            text = data.title.toAnnotatedString(),
        )
    }
}
