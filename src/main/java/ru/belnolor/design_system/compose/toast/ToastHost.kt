/*
 * Shows the toast held by a ToastNotificationState at the top of the screen, below the status bar,
 * and slides it in and out. Its vertical position is the sum of a visibility-driven slide offset
 * and a drag offset kept in a shared Animatable. HideEffect resets the drag offset each time the
 * toast becomes visible and, for Information toasts only, hides it after the state's
 * autoDismissDelay; a drag also calls state.hide().
 */
package ru.belnolor.design_system.compose.toast

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.extensions.toPx

@Suppress("MagicNumber")
@Composable
fun ToastHost(
    state: ToastNotificationState,
    onEvent: (UiAction) -> Unit = {},
) {
    val visible = state.isVisible
    val data = state.uiData

    // Drag offset in pixels, kept across recompositions and shared by offsetYResult, detectDrag
    // and HideEffect.
    val dragAnimatable = remember { Animatable(0f) }
    val offsetY = offsetYResult(visible, dragAnimatable)

    HideEffect(visible, dragAnimatable, data, state)

    // While uiData stays non-null, a false visible keeps the toast composed, so the transition can
    // move it to -200dp.
    if (data != null) {
        Box(
            modifier = Modifier.fillMaxWidth().statusBarsPadding(),
            contentAlignment = Alignment.TopCenter,
        ) {
            val toastModifier = Modifier
                .padding(20.dp)
                .offset { IntOffset(0, offsetY) }
                .detectDrag(visible, dragAnimatable) { state.hide() }

            Toast(
                data = data,
                modifier = toastModifier,
                handleAction = onEvent
            )
        }
    }
}

@Suppress("MagicNumber")
@Composable
private fun offsetYResult(visible: Boolean, dragAnimatable: Animatable<Float, AnimationVector1D>): Int {
    val transition = updateTransition(visible, label = "toastTransition")

    val initialOffsetY by transition.animateDp(
        label = "initialOffsetY",
        transitionSpec = { createOffsetSpec() }
    ) { if (it) 0.dp else (-200).dp }

    val initialOffsetPx = initialOffsetY.value.toPx()

    // Example: visible with no drag gives 0 + 0 = 0, while hidden gives the pixel value of -200dp
    // plus any drag, rounded to whole pixels.
    return (dragAnimatable.value + initialOffsetPx).roundToInt()
}

@Composable
private fun HideEffect(
    visible: Boolean,
    dragAnimatable: Animatable<Float, AnimationVector1D>,
    data: ToastUiData?,
    state: ToastNotificationState,
) {
    LaunchedEffect(visible) {
        if (visible) {
            dragAnimatable.snapTo(0f)
            val isFloating = data is ToastUiData.Information
            if (isFloating) {
                // LaunchedEffect restarts on its key, so this wait is cancelled if visible changes
                // before the delay ends.
                delay(state.autoDismissDelay)
                state.hide()
            }
        }
    }
}

@Suppress("MagicNumber")
private fun Transition.Segment<Boolean>.createOffsetSpec(): FiniteAnimationSpec<Dp> =
    tween(durationMillis = 300, easing = EaseInOut)
