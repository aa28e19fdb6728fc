/*
 * Draws a round traffic button for a map and sends its clicks back to a traffic model.
 * TrafficComposable builds one TrafficControlModel per map and collects its state channel. It
 * passes the score and status to the private Traffic composable, which draws a 48 dp circle. The
 * status picks the look: HIDDEN draws nothing, and DISABLED with a score tints the outer circle.
 * ENABLED fills an inner circle with the score colour, and LOADING lays a rotating arc over the
 * content. toTrafficColor turns a score into one of three colours, split at 3 and 6.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.alneria.sdk.compose.map.R
import ru.alneria.sdk.compose.map.internal.collectAsState
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.traffic.TrafficControlModel
import ru.alneria.sdk.traffic.TrafficControlStatus

@Composable
private fun NoTrafficScoreIcon(color: Color) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.dgis_traffic_icon),
            modifier = Modifier.align(Alignment.Center),
            tint = color,
            contentDescription = null,
        )
    }
}

@Composable
private fun Traffic(
    score: Int?,
    status: TrafficControlStatus,
    onClick: () -> Unit,
    colors: TrafficColors = TrafficComposableDefaults.colors()
) {
    // Returning early emits no layout at all, so a hidden control takes up no space.
    if (status == TrafficControlStatus.HIDDEN) {
        return
    }
    // Only a disabled control with a score colours the outer circle. For example, DISABLED with
    // score 5 gives mediumTrafficScoreColor, while ENABLED, LOADING or a null score keep the plain
    // background.
    val backgroundColor = if (status == TrafficControlStatus.DISABLED && score != null) {
        score.toTrafficColor(colors)
    } else {
        colors.backgroundColor
    }
    // Only ENABLED counts as enabled, so LOADING and DISABLED both use the "disabled" text and
    // icon colours.
    val enabled = status == TrafficControlStatus.ENABLED
    IconButton(
        onClick = { onClick() },
        modifier = Modifier
            .size(48.dp)
            .shadow(
                elevation = 2.dp,
                shape = CircleShape,
            )
            .background(color = backgroundColor, shape = CircleShape)
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(2.dp),
        ) {
            // With no score there is no number to show, so the traffic icon is drawn in its place.
            if (score != null) {
                TrafficScoreText(
                    score = score,
                    backgroundColor = if (enabled) score.toTrafficColor(colors) else colors.backgroundColor,
                    textColor = if (enabled) colors.scoreTextColorIfTrafficEnabled else colors.scoreTextColorIfTrafficDisabled
                )
            } else {
                NoTrafficScoreIcon(
                    if (enabled) colors.noScoreIconColorIfTrafficEnabled else colors.noScoreIconColorIfTrafficDisabled
                )
            }
            // The spinner is placed after the score or icon in the same Box, so it draws on top of
            // them.
            if (status == TrafficControlStatus.LOADING) {
                TrafficLoadingAnimation(colors.spinnerColorIfTrafficLoading)
            }
        }
    }
}

@Composable
fun TrafficComposable(
    map: Map,
    colors: TrafficColors = TrafficComposableDefaults.colors()
) {
    // The key is map, so a new model is built only when a different map is passed in, and
    // recompositions reuse the same one.
    val control = remember(map) { TrafficControlModel(map) }
    // The score and status passed to Traffic below are read from this collected state.
    val state = control.stateChannel.collectAsState(control)
    Traffic(
        state.value.score,
        state.value.status,
        { control.onClicked() },
        colors
    )
}

@Composable
private fun TrafficLoadingAnimation(spinnerColor: Color) {
    val infiniteTransition = rememberInfiniteTransition(label = "TrafficLoadingTransition")
    // The angle runs linearly from 0 to 360 over 2000 ms and then restarts, so the arc turns at a
    // steady 180 degrees per second.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "TrafficLoadingTransition"
    )
    Canvas(Modifier.fillMaxSize()) {
        // A 30 degree arc starting at the current angle forms the moving segment. The canvas fills
        // the inner Box, which is padded by 2 dp, so the arc runs just inside the button edge.
        drawArc(
            color = spinnerColor,
            startAngle = angle,
            sweepAngle = 30f,
            useCenter = false,
            style = Stroke(
                width = 3.dp.toPx(),
                cap = StrokeCap.Round
            )
        )
    }
}

@Preview
@Composable
private fun TrafficPreview() {
    // Previews the no-score icon in the enabled colours.
    Traffic(
        score = null,
        TrafficControlStatus.ENABLED,
        onClick = {},
        TrafficComposableDefaults.colors()
    )
}

@Composable
private fun TrafficScoreText(
    score: Int,
    backgroundColor: Color,
    textColor: Color
) {
    // The Box fills the padded area, so the score circle sits 2 dp inside the outer button.
    Box(
        Modifier
            .fillMaxSize()
            .shadow(
                elevation = 3.dp,
                shape = CircleShape,
            )
            .background(color = backgroundColor, shape = CircleShape)
    ) {
        Text(
            text = score.toString(),
            color = textColor,
            modifier = Modifier.align(Alignment.Center),
            fontSize = 18.sp,
        )
    }
}

// Scores up to 3 are low, up to 6 medium, anything above is high.
private fun Int.toTrafficColor(colors: TrafficColors): Color {
    // The branches are checked in order, so 3 gives low, 4 gives medium and 7 gives high. Zero and
    // negative scores also fall into low.
    return when {
        this <= 3 -> colors.lowTrafficScoreColor
        this <= 6 -> colors.mediumTrafficScoreColor
        else -> colors.highTrafficScoreColor
    }
}
