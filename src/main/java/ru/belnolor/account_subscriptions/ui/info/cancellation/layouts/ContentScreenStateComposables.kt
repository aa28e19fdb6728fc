/*
 * Holds reusable lazy-list item bodies that add fixed vertical gaps to the cancellation content
 * list.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation.layouts

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ContentScreenStateComposables {
    /**
     * Stored as vals so callers pass the same lambda to item() instead of writing a new spacer
     * each time.
     */
    val spacer20: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

    val spacer192: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(192.dp)) }
}
