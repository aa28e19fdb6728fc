/*
 * Contract for creating the challenge-shaker Fragment from ChallengeShakerStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams

public interface ChallengeShakerFragmentFromCarsBuilder {
    public fun createFragment(params: ChallengeShakerStartParams): Fragment
}
