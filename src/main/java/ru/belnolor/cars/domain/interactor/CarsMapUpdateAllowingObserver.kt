/*
 * Interface that reports, as a Boolean, whether map updates are allowed.
 */
package ru.belnolor.cars.domain.interactor

interface CarsMapUpdateAllowingObserver {
    fun isUpdateAllowed(): Boolean
}
