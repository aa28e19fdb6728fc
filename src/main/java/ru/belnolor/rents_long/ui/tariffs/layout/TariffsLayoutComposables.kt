/*
 * Composable helpers for the tariffs layout that add fixed spacing between lazy list items and
 * fill a box with the tariffs content.
 */
package ru.belnolor.rents_long.ui.tariffs.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed 20 dp square gap, so any two items it separates stay the same distance apart.
 */
@Composable
internal fun LazyItemScope.spacerItem() {
    Spacer(Modifier.size(20.dp))
}

@Composable
internal fun BoxScope.boxContent() {
    TariffsBoxContent()
}
