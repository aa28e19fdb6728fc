/*
 * Contract for a Composable filters widget with a click callback.
 */
package ru.belnolor.cars.navigation.builder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

public interface FiltersWidgetFromCarsBuilder {
    @Composable
    public fun Show(onClick: (() -> Unit), modifier: Modifier)
}
