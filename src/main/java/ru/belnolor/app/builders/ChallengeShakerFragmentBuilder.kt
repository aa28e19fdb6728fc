/*
 * Picks the challenge shaker screen from the start parameters' subtype: Draw opens the draw
 * fragment, Results opens the results fragment.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.ChallengeShakerFragmentFromCarsBuilder
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.ui.draw.ChallengeShakerDrawFragment
import ru.belnolor.challenge_shaker.ui.result.ChallengeShakerResultsFragment

class ChallengeShakerFragmentBuilder : ChallengeShakerFragmentFromCarsBuilder {

    override fun createFragment(params: ChallengeShakerStartParams): Fragment {
        // With no else branch this when must be exhaustive, so a new subtype fails to compile here
        // until it gets a branch.
        return when (params) {
            is ChallengeShakerStartParams.Draw -> ChallengeShakerDrawFragment.newInstance(params)
            is ChallengeShakerStartParams.Results -> ChallengeShakerResultsFragment.newInstance(params)
        }
    }
}
