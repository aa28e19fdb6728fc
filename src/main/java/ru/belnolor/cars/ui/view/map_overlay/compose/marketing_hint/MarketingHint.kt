/*
 * Renders the marketing hint by getting a MarketingHintWidgetFromCarsBuilder from Koin and passing
 * the given modifier to its Show.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.marketing_hint

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.compose.koinInject
import ru.belnolor.cars.navigation.builder.MarketingHintWidgetFromCarsBuilder

@Composable
fun MarketingHint(
    modifier: Modifier = Modifier
) {
    val builder: MarketingHintWidgetFromCarsBuilder = koinInject()
    builder.Show(modifier)
}
