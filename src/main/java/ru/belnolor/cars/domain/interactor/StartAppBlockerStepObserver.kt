package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.StartAppBlockerStep

/**
 * Blocker step as a stream, the current step and the next step to check (null when all are done); isBlockerActive() reports a Boolean.
 */
interface StartAppBlockerStepObserver {

    fun observeBlockerStep(): Flow<StartAppBlockerStep>
    fun getStep(): StartAppBlockerStep
    fun getBlockerStep(): StartAppBlockerStep?

    fun isBlockerActive(): Boolean
}
