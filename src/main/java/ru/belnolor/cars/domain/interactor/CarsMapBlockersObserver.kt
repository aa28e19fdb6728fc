/*
 * Deprecated interface giving map blockers as a nullable stream, current value and running flag.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarsMapBlocker

@Deprecated("")
interface CarsMapBlockersObserver {
    fun observeBlockers(): Flow<CarsMapBlocker?>

    fun get(): CarsMapBlocker?

    fun isRunning(): Boolean
}
