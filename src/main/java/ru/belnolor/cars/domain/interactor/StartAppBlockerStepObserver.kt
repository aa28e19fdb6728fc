package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.StartAppBlockerStep

/**
 * Blocker step as a stream and a non-null current value; isBlockerActive() reports a Boolean.
 */
interface StartAppBlockerStepObserver {

    fun observeBlockerStep(): Flow<StartAppBlockerStep>
    fun getBlockerStep(): StartAppBlockerStep

    fun isBlockerActive(): Boolean
}
