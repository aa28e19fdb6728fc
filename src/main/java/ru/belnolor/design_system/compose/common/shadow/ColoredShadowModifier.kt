/*
 * Draws a blurred colored shadow behind content by painting a transparent rounded rect whose paint
 * carries a shadow layer. coloredShadow does the drawing from ShadowComposeUiData.
 * bottomSheetShadow, dropShadow and inputFlyingShadow build that data from theme colors or shadow
 * tokens and remember it.
 */
package ru.belnolor.design_system.compose.common.shadow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.shadowToken

@Composable
fun Modifier.bottomSheetShadow(): Modifier {
    val themeColors = AppTheme.color
    // remember has no keys, so the data is built once from the theme colors of the first
    // composition and is not rebuilt when they change.
    val shadowUiData = remember {
        themeColors.run {
            ShadowComposeUiData(
                color = gray282828Alpha12,
                alpha = 0.12f,
                shadowRadius = 32.dp,
                offsetY = -6.dp
            )
        }
    }
    return coloredShadow(shadowUiData)
}

fun Modifier.coloredShadow(shadowData: ShadowComposeUiData) = composed {
    val shadowColor = with(shadowData) {
        // Any alpha other than 1 replaces the color's own alpha, e.g. alpha 0.12 draws the color
        // at 12% opacity.
        if (alpha == 1f) color else color.copy(alpha = alpha)
    }
    val transparent = shadowColor.copy(alpha = 0f).toArgb()

    drawBehind {
        drawIntoCanvas {
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            // The rect itself is fully transparent, so only its shadow layer is visible.
            frameworkPaint.color = transparent
            with(shadowData) {
                frameworkPaint.setShadowLayer(
                    /*radius*/ shadowRadius.toPx(),
                    /*dx*/ offsetX.toPx(),
                    /*dy*/ offsetY.toPx(),
                    /*shadowColor*/ shadowColor.toArgb(),
                )
            }
            // The rect fills the whole draw area with corners of borderRadius, which gives the
            // shadow its outline.
            it.drawRoundRect(
                0f,
                0f,
                size.width,
                size.height,
                shadowData.borderRadius.toPx(),
                shadowData.borderRadius.toPx(),
                paint,
            )
        }
    }
}

@Composable
fun Modifier.dropShadow(): Modifier {
    val shadow = shadowToken().dropdown.shadow

    val shadowUiData = remember {
        ShadowComposeUiData(
            color = shadow.color,
            shadowRadius = shadow.blurRadius.dp,
            offsetY = (-shadow.offset.y).dp
        )
    }
    return coloredShadow(shadowUiData)
}

@Composable
fun Modifier.inputFlyingShadow(): Modifier {
    val shadow = shadowToken().input.flying.shadow

    val shadowUiData = remember {
        ShadowComposeUiData(
            color = shadow.color,
            shadowRadius = shadow.blurRadius.dp,
            offsetY = (-shadow.offset.y).dp
        )
    }
    return coloredShadow(shadowUiData)
}
