/*
 * Draws a custom radio button as a single circle on a Canvas, with color and stroke width that
 * animate with its state. RadioButton resolves the colors and tracks presses through an
 * interaction source. It passes checked-or-pressed to colorState to choose the target color, and
 * animatedStrokeWidth thickens the ring when the button is checked. Click handling and the minimum
 * touch size are added only when onClick is given.
 */
package ru.belnolor.design_system.compose.toggle.radio_button

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.toggle.ToggleControlData

@Composable
fun RadioButton(
    data: ToggleControlData,
    modifier: Modifier = Modifier,
    colors: RadioButtonColors? = null,
    onClick: (() -> Unit)? = null,
) {
    // A null colors argument means the token-based default() palette.
    val colorsSelected = colors ?: RadioButtonColors.default()
    val interactionSource = remember { MutableInteractionSource() }
    // True while a press is in progress, so a pressed unchecked button briefly shows its selected
    // color.
    val interaction by interactionSource.collectIsPressedAsState()
    val isEnabled = data.isEnabled
    val isChecked = data.isChecked
    val animatedColor = colorState(
        colors = colorsSelected,
        isEnabled = isEnabled,
        isSelectedState = isChecked || interaction,
    )
    // Without onClick the button only displays state: it has no selectable semantics and no click
    // handling.
    val selectableModifier =
        if (onClick != null) {
            // Indication is null, so apart from the color change a press shows no visual feedback.
            Modifier.selectable(
                selected = isChecked,
                interactionSource = interactionSource,
                indication = null,
                enabled = isEnabled,
                role = Role.RadioButton,
                onClick = onClick
            )
        } else {
            Modifier
        }
    val strokeWidth by animatedStrokeWidth(isChecked)
    // The touch target grows only when the button is clickable, and wrapContentSize centers the
    // 24dp drawing area inside any larger size that comes from the modifiers.
    val toggleableModifier = modifier
        .then(if (onClick != null) Modifier.minimumInteractiveComponentSize() else Modifier)
        .then(selectableModifier)
        .wrapContentSize(Alignment.Center)
        .size(24.dp)
    Canvas(
        modifier = toggleableModifier,
    ) {
        // The stroke is drawn centered on the circle, so the radius is shrunk by half of its width
        val strokeWidthPx = ((24.dp / 2f) - (strokeWidth / 2f)).toPx()
        // Checked or enabled buttons draw a ring, and only a disabled unchecked button is drawn as
        // a solid filled circle.
        val style = if (isChecked || isEnabled) {
            Stroke(width = strokeWidth.toPx())
        } else {
            Fill
        }
        // Worked example: unchecked gives a radius of 12 - 1 = 11dp, and checked gives 12 - 3.5 =
        // 8.5dp, so the outer edge of the ring stays at 12dp in both cases.
        drawCircle(
            color = animatedColor.value,
            radius = strokeWidthPx,
            style = style,
        )
    }
}

/**
 * Animates the ring over 150 ms between 2dp and 7dp. At 7dp with radius 8.5dp, the hollow center
 * has a radius of 8.5 - 3.5 = 5dp.
 */
@Composable
private fun animatedStrokeWidth(isChecked: Boolean) =
    animateDpAsState(
        targetValue = if (!isChecked) 2.dp else 7.dp,
        animationSpec = tween(durationMillis = 150),
    )

/**
 * Returns a State, so the Canvas reads the current color through value at draw time.
 */
@Composable
fun colorState(
    colors: RadioButtonColors,
    isEnabled: Boolean,
    isSelectedState: Boolean,
): State<Color> {
    // Set color based on the input properties, animate the value only while enabled
    val targetValue = when {
        isEnabled && isSelectedState -> colors.enableSelected
        isEnabled && !isSelectedState -> colors.enableUnselected
        !isEnabled && isSelectedState -> colors.disableSelected
        else -> colors.disableUnselected
    }
    // While the button is disabled, the color switches instantly with no animation, and
    // rememberUpdatedState still hands back a State of the same type.
    return if (isEnabled) {
        animateColorAsState(
            targetValue = targetValue,
            animationSpec = tween(durationMillis = 150),
        )
    } else {
        rememberUpdatedState(targetValue)
    }
}
