/*
 * Serves as one restrictions-screen builder for four navigation sources: confirmation, car ride,
 * rent stop map and car book. A single buildRestrictions override satisfies all four interfaces
 * and creates a new RestrictionsFragment from the given start params, so each source opens the
 * same screen.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.book.builder.RestrictionsFromCarBookBuilder
import ru.belnolor.car.navigation.rent_stop_map.builder.RestrictionsFromRentStopMapBuilder
import ru.belnolor.car.navigation.ride.builder.RestrictionsFromCarRideBuilder
import ru.belnolor.confirmation.navigation.builder.RestrictionsFromConfirmationBuilder
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.ui.RestrictionsFragment

class RestrictionsFragmentBuilder :
    RestrictionsFromConfirmationBuilder,
    RestrictionsFromCarRideBuilder,
    RestrictionsFromRentStopMapBuilder,
    RestrictionsFromCarBookBuilder {

    override fun buildRestrictions(params: RestrictionsStartParams): Fragment {
        return RestrictionsFragment.newInstance(params)
    }
}
