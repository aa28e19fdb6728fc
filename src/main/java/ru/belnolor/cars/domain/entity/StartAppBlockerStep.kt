/*
 * Defines a closed set of singleton steps, declared from Start to End. Each step carries a
 * repeatable flag.
 */
package ru.belnolor.cars.domain.entity

/**
 * The repeatable flag defaults to false, so a step is non-repeatable unless its declaration passes
 * true.
 */
sealed class StartAppBlockerStep(val repeatable: Boolean = false) {

    object Start : StartAppBlockerStep()

    object AppUpdates : StartAppBlockerStep()

    object Debt : StartAppBlockerStep()

    object RatingChanges : StartAppBlockerStep()

    object Deeplink : StartAppBlockerStep()

    object ScreenAction : StartAppBlockerStep()

    /**
     * Only this step and LocationEnabled set repeatable to true. Every other step keeps the
     * default false.
     */
    object LocationPermissions : StartAppBlockerStep(repeatable = true)

    object LocationEnabled : StartAppBlockerStep(repeatable = true)

    object StoriesTutorial : StartAppBlockerStep()

    object ClosestCar : StartAppBlockerStep()

    object AdditionalHintsDialog : StartAppBlockerStep()

    object StoriesInApp : StartAppBlockerStep()

    object End : StartAppBlockerStep()
}
