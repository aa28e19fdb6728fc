/*
 * Click modifiers that pass every click through debounceClick with a time window, plus a fallback
 * for a modifier left at its default. clickableWithoutRipple calls clickableThrottled with no
 * indication. getOrDefault lets a component build its own default modifier chain only when the
 * caller passed nothing.
 */
package ru.belnolor.design_system.compose.common

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.belnolor.util.android.extensions.debounceClick

@Composable
fun Modifier.clickableThrottled(
    throttleMillis: Long = 450L,
    enabled: Boolean = true,
    indication: Indication? = LocalIndication.current,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
): Modifier {
    return clickable(
        enabled = enabled,
        indication = indication,
        interactionSource = interactionSource,
        onClick = { debounceClick(throttleMillis, onClick) },
    )
}

@Composable
fun Modifier.clickableWithoutRipple(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }

    return clickableThrottled(
        enabled = enabled,
        indication = null,
        interactionSource = interactionSource,
        onClick = onClick,
    )
}

@Composable
fun Modifier.getOrDefault(block: @Composable () -> Modifier): Modifier {
    // A modifier equal to the bare Modifier companion has nothing chained, so the default is
    // built; any chained modifier is returned unchanged.
    return if (this == Modifier) {
        block()
    } else {
        this
    }
}
