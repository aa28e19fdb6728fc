/*
 * Renders two round zoom buttons stacked vertically and linked to a map. ZoomComposable creates
 * one ZoomControlModel per map and reads each button's enabled flag from the model as Compose
 * state. It then gives each ZoomButton a pair of callbacks that mark that button pressed or
 * released in the model. ZoomButton reports presses from its own interaction source, so the model
 * sees a button as pressed for as long as the finger is held down.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.alneria.sdk.compose.map.R
import ru.alneria.sdk.compose.map.internal.collectAsState
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.ZoomControlButton
import ru.alneria.sdk.map.ZoomControlModel

@Composable
private fun ZoomButton(
    @DrawableRes iconId: Int,
    colors: ZoomComposableColors,
    isEnabled: Boolean,
    onPress: () -> Unit,
    onRelease: () -> Unit,
) {
    // remember keeps the same interaction source across recompositions; a fresh one would drop an
    // ongoing press and report a spurious release.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // The disabled tint is chosen here because the IconButton colors below set only the container
    // colors, not the content colors.
    val iconColor = if (isEnabled) colors.iconColor else colors.iconZoomDisabledColor

    // Zooming is driven by press/release, not by click.
    LaunchedEffect(isPressed.value) {
        // The effect restarts whenever the pressed flag flips, so each press gives one onPress and
        // each lift gives one onRelease. On first composition the flag is false, so onRelease also
        // runs once before any press.
        if (isPressed.value) {
            onPress()
        } else {
            onRelease()
        }
    }

    // onClick is empty because the zoom is driven by the shared interactionSource. The disabled
    // container color equals the normal one, so a disabled button keeps its background and only
    // its icon tint changes.
    IconButton(
        onClick = {},
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = colors.backgroundColor,
            disabledContainerColor = colors.backgroundColor,
        ),
        modifier = Modifier
            .size(44.dp)
            .shadow(
                elevation = 2.dp,
                shape = CircleShape,
            ),
        enabled = isEnabled,
        interactionSource = interactionSource,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = iconId),
            tint = iconColor,
            contentDescription = null,
        )
    }
}

/**
 * A composable function that displays zoom-in and zoom-out buttons for a map.
 *
 * @param map The map instance to control zoom operations on.
 * @param colors The colors to be used for zoom buttons, defaults to colors from [ZoomComposableDefaults].
 */
@Composable
fun ZoomComposable(
    map: Map,
    colors: ZoomComposableColors = ZoomComposableDefaults.colors()
) {
    // Keyed by map: a new model is built only when a different map instance is passed in.
    val zoomControlModel = remember(map) { ZoomControlModel(map) }

    // Each button's enabled flag is held as Compose state, so a change in the model recomposes
    // that button with the new tint and enabled value.
    val isEnabledZoomIn = zoomControlModel.isEnabled(ZoomControlButton.ZOOM_IN)
        .collectAsState(zoomControlModel)
    val isEnabledZoomOut = zoomControlModel.isEnabled(ZoomControlButton.ZOOM_OUT)
        .collectAsState(zoomControlModel)

    Column {
        ZoomButton(
            R.drawable.dgis_zoom_in,
            colors,
            isEnabledZoomIn.value,
            { zoomControlModel.setPressed(ZoomControlButton.ZOOM_IN, true) },
            { zoomControlModel.setPressed(ZoomControlButton.ZOOM_IN, false) },
        )
        Spacer(Modifier.height(8.dp))
        ZoomButton(
            R.drawable.dgis_zoom_out,
            colors,
            isEnabledZoomOut.value,
            { zoomControlModel.setPressed(ZoomControlButton.ZOOM_OUT, true) },
            { zoomControlModel.setPressed(ZoomControlButton.ZOOM_OUT, false) },
        )
    }
}
