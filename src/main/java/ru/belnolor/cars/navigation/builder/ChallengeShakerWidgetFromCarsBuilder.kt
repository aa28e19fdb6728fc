/*
 * Contract for a Composable challenge-shaker widget that reports a chosen challenge through a
 * callback receiving ChallengeShakerStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams

public interface ChallengeShakerWidgetFromCarsBuilder {
    @Composable
    public fun Show(modifier: Modifier, onChallengeListener: (ChallengeShakerStartParams) -> Unit)
}
