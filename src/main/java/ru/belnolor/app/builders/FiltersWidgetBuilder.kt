/*
 * Renders the search module's Filters composable for the cars module's widget contract, passing
 * the click callback and modifier through untouched.
 */
package ru.belnolor.app.builders

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.cars.navigation.builder.FiltersWidgetFromCarsBuilder
import ru.belnolor.search.ui.widget.compose.Filters

class FiltersWidgetBuilder : FiltersWidgetFromCarsBuilder {

    @Composable
    override fun Show(onClick: () -> Unit, modifier: Modifier) {
        Filters(
            onClick = onClick,
            modifier = modifier,
        )
    }
}
