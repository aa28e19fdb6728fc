/*
 * Draws a round icon button that shows and drives a MyLocationControlModel built for the given
 * map. The model's enabled and follow-state channels are collected as Compose state. A change in
 * either one recomposes the button with a new icon and tint. A click is passed to the model
 * through onClicked, and the button keeps no state of its own.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.alneria.sdk.compose.map.R
import ru.alneria.sdk.compose.map.internal.collectAsState
import ru.alneria.sdk.map.CameraFollowState
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MyLocationControlModel

@Composable
public fun MyLocationComposable(
    map: Map,
    colors: MyLocationComposableColors = MyLocationComposableDefaults.colors()
) {
    // Keyed on map, so the model is built once per map instance: recompositions with the same map
    // reuse it, and a different map builds a new one.
    val model: MyLocationControlModel = remember(map) {
        MyLocationControlModel(map)
    }

    val isEnabled by model.isEnabledChannel.collectAsState(model)
    val followState by model.followStateChannel.collectAsState(model)

    // OFF and FOLLOW_POSITION use the same drawable, so only their tint tells them apart.
    val icon = when (followState) {
        CameraFollowState.OFF -> R.drawable.dgis_my_location
        CameraFollowState.FOLLOW_POSITION -> R.drawable.dgis_my_location
        CameraFollowState.FOLLOW_DIRECTION -> R.drawable.dgis_follow_direction
    }

    // When the control is disabled, the disabled color wins whatever the follow state is.
    val iconTint = if (isEnabled) {
        when (followState) {
            CameraFollowState.OFF -> colors.iconFollowModeOffColor
            CameraFollowState.FOLLOW_POSITION -> colors.iconFollowModeOnColor
            CameraFollowState.FOLLOW_DIRECTION -> colors.iconFollowModeOnColor
        }
    } else {
        colors.iconMyLocationDisabledColor
    }

    IconButton(
        onClick = {
            model.onClicked()
        },
        modifier = Modifier
            .shadow(2.dp, CircleShape)
            .size(44.dp),
        enabled = isEnabled,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = colors.backgroundColor,
            disabledContainerColor = colors.backgroundColor
        ),
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            tint = iconTint
        )
    }
}
