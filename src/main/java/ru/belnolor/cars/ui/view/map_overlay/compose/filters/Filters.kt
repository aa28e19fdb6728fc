/*
 * Draws the filters button by delegating to a builder taken from the current Koin scope, and tags
 * the button for UI tests.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.filters

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.koin.compose.currentKoinScope
import ru.belnolor.cars.navigation.builder.FiltersWidgetFromCarsBuilder

@Composable
fun Filters(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val koinScope = currentKoinScope()
    // The builder is looked up again only when the Koin scope changes, not on every recomposition.
    val builder = remember(koinScope) { koinScope.get<FiltersWidgetFromCarsBuilder>() }
    builder.Show(
        onClick = onClick,
        modifier = modifier.testTag("cars_screen_filters_button")
    )
}
