/*
 * Draws a headline-sized text label centered in whatever area the given modifier sizes and places
 * where the map would be.
 */
package ru.alneria.sdk.compose.map.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun MapComposablePlaceholder(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(
            text = "2GIS Map",
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
