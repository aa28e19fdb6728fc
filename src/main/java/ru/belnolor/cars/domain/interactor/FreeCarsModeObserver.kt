package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.FreeCarsMode

/**
 * Free cars mode stream and latest value.
 */
interface FreeCarsModeObserver {
    fun observeFreeCarsMode(): Flow<FreeCarsMode>

    fun get(): FreeCarsMode
}
