/*
 * Renders the shaker widget by getting a ChallengeShakerWidgetFromCarsBuilder from Koin and
 * passing it the modifier and onShake, which receives ChallengeShakerStartParams from the builder.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.shaker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.compose.koinInject
import ru.belnolor.cars.navigation.builder.ChallengeShakerWidgetFromCarsBuilder
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams

@Composable
fun Shaker(
    modifier: Modifier = Modifier,
    onShake: (ChallengeShakerStartParams) -> Unit
) {
    val builder: ChallengeShakerWidgetFromCarsBuilder = koinInject()
    builder.Show(modifier, onShake)
}
