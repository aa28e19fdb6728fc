/*
 * Contract for a Composable marketing-hint widget drawn with a Modifier.
 */
package ru.belnolor.cars.navigation.builder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

public interface MarketingHintWidgetFromCarsBuilder {
    @Composable
    public fun Show(modifier: Modifier)
}
