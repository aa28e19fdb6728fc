/*
 * Draws a loading placeholder for the bookings screen, a full-width column with 20 dp side padding
 * holding identical stub boxes, and exposes it as a composable lambda value.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

@Composable
private fun loadingPlaceholders() {
    val modifier = Modifier.fillMaxWidth()
    val arrangement = Arrangement.spacedBy(12.dp)
    val horizontalAlignment = Alignment.CenterHorizontally
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        arrangement,
        horizontalAlignment
    ) {
        // Three fixed stubs, each 98 dp tall, with 12 dp between them, make the column 3 × 98 + 2
        // × 12 = 318 dp tall.
        repeat(3) {
            StubBox(
                applyDefaultStubModifier(Modifier).height(98.dp).fillMaxWidth()
            )
        }
    }
}

/**
 * Wraps the placeholder as a stored composable lambda that can be passed wherever a content slot
 * is expected.
 */
internal val lambdaContent = @Composable { loadingPlaceholders() }
