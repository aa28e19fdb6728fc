/*
 * Declares how the constructor booking screen opens from a wrapped activity, where both arguments
 * may be null.
 */
package ru.belnolor.constructor_booking.navigation

import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.util.wrapper.Wrapper

interface ConstructorBookingRouter {

    fun open(activityWrapper: Wrapper?, params: ConstructorBookingStartParams?)

}
