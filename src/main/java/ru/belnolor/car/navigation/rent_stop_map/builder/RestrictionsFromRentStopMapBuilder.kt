package ru.belnolor.car.navigation.rent_stop_map.builder

import androidx.fragment.app.Fragment
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Contract that builds the restrictions screen as a Fragment for the rent stop map.
 */
interface RestrictionsFromRentStopMapBuilder {
    fun buildRestrictions(params: RestrictionsStartParams): Fragment
}
