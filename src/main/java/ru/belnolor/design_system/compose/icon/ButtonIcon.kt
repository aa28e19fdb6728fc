/*
 * Draws a 40 dp clickable button with a 24 dp tinted icon centred in it. The Painter overload does
 * all the drawing. The IconState overload turns the state's drawable resource into a Painter and
 * passes every other argument through unchanged. Default colours and shape come from AppTheme and
 * the ambient content colour.
 */
package ru.belnolor.design_system.compose.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.clickableThrottled
import ru.belnolor.design_system.compose.common.shadow.inputFlyingShadow
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun IconButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.color.surface,
    contentColor: Color = LocalContentColor.current,
    shape: RoundedCornerShape = AppTheme.shape.cornerPill,
) {
    // Modifier order matters here. The shadow is placed before clip, so the clipping does not cut
    // whatever the shadow draws. Clip comes before background and clickableThrottled, so the fill
    // is drawn inside the shape.
    Box(
        modifier = modifier
            .inputFlyingShadow()
            .size(40.dp)
            .clip(shape)
            .background(containerColor, shape)
            .clickableThrottled(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no content description, so it gives the button no spoken label.
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painter,
            contentDescription = null,
            tint = contentColor
        )
    }
}

@Composable
fun IconButton(
    state: IconState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = AppTheme.color.surface,
    contentColor: Color = LocalContentColor.current,
    shape: RoundedCornerShape = AppTheme.shape.cornerPill,
) {
    // painterResource loads the drawable for state.iconResId at composition.
    IconButton(
        painter = painterResource(id = state.iconResId),
        onClick = onClick,
        modifier = modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        shape = shape
    )
}
