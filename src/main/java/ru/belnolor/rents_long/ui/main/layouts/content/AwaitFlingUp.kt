/*
 * Waits for one upward drag gesture in a pointer-input scope. After the first touch goes down, it
 * follows that pointer and adds up how far it moves vertically. It calls onFlingUp once that total
 * passes the given distance, converted to pixels. A downward move while the pointer is pressed, or
 * a cancelled drag, ends the wait without calling it.
 */
package ru.belnolor.rents_long.ui.main.layouts.content

import androidx.compose.foundation.gestures.awaitDragOrCancellation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.Dp

import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.awaitFlingUp(
    topClippingVisibilityDistance: Dp,
    onFlingUp: () -> Unit
) {
    // toPx is available because AwaitPointerEventScope is also a Density.
    val dragInterruptSlop = topClippingVisibilityDistance.toPx()
    var acc = 0f

    val id = awaitFirstDown().id

    // Sums up the vertical movement of the pointer until it passes the slop
    do {
        // A null result means the pointer went up or the drag was consumed elsewhere, so the
        // gesture ends with no callback.
        val change = awaitDragOrCancellation(id) ?: return

        val dyValue = change.positionChange()

        val dy = dyValue.y

        if (dy > 0 && change.pressed) {
            return
        }

        acc += abs(dy)

        // With a slop of 48 px, moves of -20, -20 and -10 px give 20, 40 and then 50, so onFlingUp
        // fires on the third event.
        if (acc > dragInterruptSlop && change.positionChanged()) {
            onFlingUp()
            return
        }
    } while (true)
}
