/*
 * Keeps two composable lambdas as top-level values so callers can reuse the same instances. The
 * item lambda shows carsLoadingBlock with 20 dp horizontal padding inside a lazy list. The column
 * lambda stacks StubBox placeholders in the themed stub colour and medium rounded shape.
 */
package ru.belnolor.rents_long.ui.main.layouts.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.components.compose.StubBox
import ru.belnolor.design_system.compose.theme.AppTheme

internal val itemLambda: @Composable LazyItemScope.() -> Unit = { itemContent() }

@Composable
private fun itemContent() {
    carsLoadingBlock(Modifier.padding(horizontal = 20.dp))
}

internal val columnLambda: @Composable () -> Unit = { placeholderColumn() }

@Composable
private fun placeholderColumn() {
    Column {
        // Each box is followed by a spacer, including the last, so the column is 3 × (267 + 24) =
        // 873 dp tall.
        repeat(3) {
            StubBox(
                Modifier
                    .height(267.dp)
                    .fillMaxWidth()
                    .background(AppTheme.color.stubBackground, AppTheme.shape.roundCornerMedium)
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
