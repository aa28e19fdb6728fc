package ru.belnolor.car.navigation.ride.builder

import androidx.fragment.app.Fragment
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Contract that builds the restrictions screen as a Fragment for the car ride.
 */
interface RestrictionsFromCarRideBuilder {
    fun buildRestrictions(params: RestrictionsStartParams): Fragment
}
