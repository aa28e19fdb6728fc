/*
 * Creates the profile rating host fragment for the cars module's contract; the start parameters
 * type comes from the rating module while the fragment comes from profile_rating.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.ProfileRatingFragmentFromCarsBuilder
import ru.belnolor.profile_rating.ui.ProfileRatingHostFragment
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

class ProfileRatinFragmentBuilder : ProfileRatingFragmentFromCarsBuilder {

    override fun createFragment(params: ProfileRatingStartParams): Fragment {
        return ProfileRatingHostFragment.newInstance(params)
    }
}
