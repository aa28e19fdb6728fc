/*
 * Renders centered text over a filled four-sided shape whose slant depends on the direction.
 * StylizedBadge applies the background before the padding, so the shape is sized to the whole box
 * including the insets. badgePadding picks insets that keep the text clear of the slanted edges.
 */
package ru.belnolor.components.compose.stylized_badge

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
fun StylizedBadge(
    data: StylizedBadgeUiData,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .badgeBackground(data.direction, data.backgroundColor)
            .badgePadding(data.direction),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = data.title.toAnnotatedString(),
            style = textToken().caption.small.mediumStyle,
        )
    }
}

@Composable
private fun Modifier.badgeBackground(direction: StylizedBadgeUiData.Direction, backgroundColor: Color): Modifier {
    // The lambda is keyed on direction and color, so it is replaced only when those change.
    // drawWithCache reruns it when the layout size changes, so the path is rebuilt for each new
    // size rather than on every frame.
    val onBuildDrawCache: CacheDrawScope.() -> DrawResult = remember(direction, backgroundColor) {
        {
            val polygon = badgePolygon(size.width, size.height, direction)
            val path = RoundedPolygon(polygon)
                .toPath()
                .asComposePath()

            onDrawBehind { drawPath(path, backgroundColor) }
        }
    }
    return this.then(Modifier.drawWithCache(onBuildDrawCache))
}

@Composable
private fun Modifier.badgePadding(direction: StylizedBadgeUiData.Direction): Modifier {
    return when  (direction) {
        // The wide end inset leaves room for the slanted right edge. The larger bottom inset
        // clears the bottom-left corner, which sits 25% of the height above the bottom.
        StylizedBadgeUiData.Direction.BottomRight -> padding(start = 6.dp, top = 2.dp, end = 14.dp, bottom = 8.dp)
        StylizedBadgeUiData.Direction.TopRight -> padding(start = 6.dp, top = 8.dp, end = 14.dp, bottom = 2.dp)
    }
}

/**
 * Returns the corners as x,y pairs in drawing order. For BottomRight at 100x40 the corners are
 * (0,0), (94,0), (100,40) and (0,30). TopRight mirrors this vertically: (0,10), (100,0), (94,40)
 * and (0,40).
 */
private fun badgePolygon(width: Float, height: Float, direction: StylizedBadgeUiData.Direction): FloatArray {
    return when  (direction) {
        StylizedBadgeUiData.Direction.BottomRight -> floatArrayOf(
            0f, 0f,
            width * 0.94f, 0f,
            width, height,
            0f, height  - height * 0.25f,
        )
        StylizedBadgeUiData.Direction.TopRight -> floatArrayOf(
            0f, height * 0.25f,
            width, 0f,
            width * 0.94f, height,
            0f, height,
        )
    }
}
