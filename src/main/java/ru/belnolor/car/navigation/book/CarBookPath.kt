package ru.belnolor.car.navigation.book

import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Destinations the car booking router can handle.
 */
sealed class CarBookPath {

    data class Restrictions(val params: RestrictionsStartParams) : CarBookPath()
}
