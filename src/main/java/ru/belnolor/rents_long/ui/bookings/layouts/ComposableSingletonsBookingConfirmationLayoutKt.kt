/*
 * Holds two composable lambdas that are created once and reused: an empty content slot, and a
 * lazy-list item that adds a 20 dp vertical gap.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsBookingConfirmationLayoutKt {
    val emptyContent: @Composable () -> Unit = {
    }

    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }
}
