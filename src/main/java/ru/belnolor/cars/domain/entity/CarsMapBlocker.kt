package ru.belnolor.cars.domain.entity

/**
 *
 * ClosestCar   - location for closest car detection
 * Updates      - AvailableCarsUpdates feature
 *
 * Stories      - top view. Can be hidden
 * Rating       - rating form
 * Debt         - debt block
 * Start        - first loading
 *
 * ScreenAction - duty block
 * Stop         - navigation to orderCreation
 *
 */

@Deprecated("")
sealed class CarsMapBlocker {
    /**
     * Each blocker is a singleton object, so reference equality identifies it.
     */
    object ClosestCar : CarsMapBlocker()
    object Debt : CarsMapBlocker()
    object Rating : CarsMapBlocker()
    object ScreenAction : CarsMapBlocker()
    object Start : CarsMapBlocker()
    object Stop : CarsMapBlocker()
    object Stories : CarsMapBlocker()
    object Updates : CarsMapBlocker()
}
