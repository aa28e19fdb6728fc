/*
 * Exposes constructor results as a Flow for callers to collect.
 */
package ru.belnolor.constructor.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.constructor.domain.entity.ConstructorResult

interface ConstructorResultObserver {
    fun observeResults(): Flow<ConstructorResult>
}
