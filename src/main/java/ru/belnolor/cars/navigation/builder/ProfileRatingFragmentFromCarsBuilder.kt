/*
 * Contract for creating the profile-rating Fragment from ProfileRatingStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

public interface ProfileRatingFragmentFromCarsBuilder {
    public fun createFragment(params: ProfileRatingStartParams): Fragment
}
