/*
 * Turns vertical drags into a clamped offset held in the caller's Animatable, so content can be
 * swiped up to dismiss. detectDrag installs pointerInput with the remembered gesture block from
 * detectDragInternal. Gesture callbacks update the Animatable by launching coroutines in the
 * composition's scope. On release, onDismiss runs past the threshold, otherwise the offset
 * animates back to 0 over 300 ms, as it does on cancel.
 */
package ru.belnolor.design_system.compose.toast

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch

@SuppressLint("ComposeModifierComposed")
@Composable
fun Modifier.detectDrag(
    enabled: Boolean,
    animatable: Animatable<Float, AnimationVector1D>,
    onDismiss: () -> Unit,
): Modifier = pointerInput(enabled, animatable, onDismiss, block = detectDragInternal(enabled, animatable, onDismiss))

@Composable
private fun detectDragInternal(
    enabled: Boolean,
    animatable: Animatable<Float, AnimationVector1D>,
    onDismiss: () -> Unit,
): suspend PointerInputScope.() -> Unit {
    val coroutineScope = rememberCoroutineScope()
    // Keys make the gesture lambda rebuilt when enabled, animatable or onDismiss change, and
    // pointerInput is keyed on the same values, so the running detector restarts with it.
    return remember(coroutineScope, animatable, onDismiss, enabled) {
        {
            detectDragGestures(
                onDragEnd = {
                    coroutineScope.launch {
                        // Dragged far enough up: dismiss, otherwise return to the resting position
                        if (animatable.value < -120f) {
                            onDismiss()
                        } else {
                            animatable.animateTo(0f, tween(300))
                        }
                    }
                },
                onDragCancel = {
                    coroutineScope.launch {
                        animatable.animateTo(0f, tween(300))
                    }
                },
                onDrag = { change, dragAmount ->
                    if (enabled) {
                        change.consume()
                        coroutineScope.launch {
                            // Example: -110 plus a drag of -30 gives -140, beyond -120, so release
                            // dismisses; -290 plus -30 clamps to -300.
                            animatable.snapTo((animatable.value + dragAmount.y).coerceIn(-300f, 20f))
                        }
                    }
                },
            )
        }
    }
}
