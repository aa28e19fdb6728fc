/*
 * Serves the drawer and main navigation contracts with the same ride-minutes details screen. build
 * takes no params and creates a new RideMinutesDetailsFragment on each call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.drawer.navigation.builder.RideMinutesFromDrawerFragmentBuilder
import ru.belnolor.main.navigation.builder.RideMinutesFromMainBuilder
import ru.belnolor.rating.ui.ride_minutes.RideMinutesDetailsFragment

class RideMinutesBuilder : RideMinutesFromDrawerFragmentBuilder, RideMinutesFromMainBuilder {
    override fun build(): Fragment = RideMinutesDetailsFragment.newInstance()
}
