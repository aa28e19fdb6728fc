/*
 * Draws a subscription banner as a Box with layered content. The bottom layer is a slanted
 * quadrilateral background. Above it is a plain surface card holding a one-line title and a
 * subtitle of up to two lines. An optional badge is drawn on top. The bannerBackground modifier
 * builds the shape from bannerVertices scaled to the measured size.
 */
package ru.belnolor.account_subscriptions.ui.root.compose.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath

import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionBannerUiData
import ru.belnolor.components.compose.stylized_badge.StylizedBadge
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

@Composable
internal fun SubscriptionBanner(data: SubscriptionBannerUiData, modifier: Modifier = Modifier) =
    Box(modifier) {
        Box(
            Modifier
                .bannerBackground(data.backgroundColor ?: colorToken().surface.background.contrast.color)
                .padding(start = 12.dp, top = 36.dp, end = 12.dp, bottom = 18.dp)
        ) {
            Box(
                Modifier
                    .background(colorToken().surface.background.primary.color)
                    .padding(16.dp)
            ) {
                Column {
                    Text(
                        text = data.title,
                        maxLines = 1,
                        style = textToken().title.titleLargeStyle,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = data.subtitle,
                        maxLines = 2,
                        style = textToken().body.small.regularStyle,
                    )
                }
            }
        }
        // Box stacks later children above earlier ones at the top-start corner by default. The
        // badge therefore overlaps the background's top-left area, inset by 12dp.
        data.badge?.let { StylizedBadge(data = it, modifier = Modifier.padding(12.dp)) }
    }

@Composable
private fun Modifier.bannerBackground(color: Color): Modifier = this.then(Modifier.drawWithCache {
    // The vertices are interleaved x,y pairs. No rounding is passed, so the corners stay sharp.
    val path = RoundedPolygon(
        vertices = bannerVertices(size.width, size.height),
    ).toPath().asComposePath()
    // Drawing behind keeps the padded card content painted over the shape.
    onDrawBehind {
        drawPath(path, color)
    }
})

// Quadrilateral spanning the full width, with slanted top and bottom edges.
private fun bannerVertices(width: Float, height: Float) = floatArrayOf(
    0f, 0.13999999f * height,
    width, 0f,
    width, 0.935f * height,
    0f, height,
)
