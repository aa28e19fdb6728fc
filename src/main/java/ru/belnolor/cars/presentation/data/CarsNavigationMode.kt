/*
 * Navigation mode state: either not allowed, or allowed with an active flag.
 */
package ru.belnolor.cars.presentation.data

sealed class CarsNavigationMode {

    object NotAllowed : CarsNavigationMode()

    data class Allowed(val active: Boolean) : CarsNavigationMode()
}
