/*
 * Shows a round compass button over a map that fades in only while the map bearing is nonzero and
 * turns its icon against that bearing. The public composable keeps one CompassControlModel per
 * Map, collects its bearing channel into Compose state, and passes the current value and a click
 * callback to the private Compass, which only draws. The preview feeds Compass fixed values, so it
 * needs no Map.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.alneria.sdk.compose.map.R
import ru.alneria.sdk.compose.map.internal.collectAsState
import ru.alneria.sdk.map.CompassControlModel
import ru.alneria.sdk.map.Map

/**
 * Stateless renderer: every input arrives as a parameter, so recomposition depends only on
 * bearing, colors and shadow.
 */
@Composable
private fun Compass(bearing: Double, onClicked: () -> Unit, shadow: Dp = 0.dp, colors: CompassComposableColors) {
    // The check is an exact comparison with 0.0, so any tiny leftover bearing such as 0.001 keeps
    // the button shown.
    AnimatedVisibility(
        visible = bearing != 0.0,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Rotating by the negative bearing counters the map turn; bearing 10.0 rotates the icon by
        // -10 degrees. The disabled color equals the normal one, so the background never changes.
        IconButton(
            onClick = { onClicked() },
            modifier = Modifier
                .size(36.dp)
                .shadow(elevation = shadow, shape = CircleShape)
                .rotate(-bearing.toFloat()),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = colors.backgroundColor,
                disabledContainerColor = colors.backgroundColor,
            ),
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.dgis_compass),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * The compass controller on the map. It appears when the bearing value changes from the initial state.
 *
 * @param map The instance of [Map].
 * @param colors The colors of the compass control.
 * @param shadow The shadow of the compass control.
 */
@Composable
fun CompassComposable(
    map: Map,
    colors: CompassComposableColors = CompassComposableDefaults.colors(),
    shadow: Dp = CompassComposableDefaults.shadow,
) {
    // Keyed on map, so a new model is built only when a different Map is passed.
    val control = remember(map) {
        CompassControlModel(map)
    }
    // The state holds an object whose own value is the bearing, hence the double value access
    // below.
    val bearingState = control.bearingChannel.collectAsState(
        control,
    )
    Compass(
        bearing = bearingState.value.value,
        onClicked = { control.onClicked() },
        shadow = shadow,
        colors = colors,
    )
}

@Preview
@Composable
private fun CompassPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        // Bearing 10.0 is nonzero, so the compass is visible in the preview.
        Compass(
            bearing = 10.0,
            onClicked = {},
            shadow = 0.dp,
            colors = CompassComposableDefaults.colors().copy(backgroundColor = Color(0x80FFFFFF)),
        )
    }
}
