/*
 * Exposes a stream of RestrictionsState snapshots for callers to collect.
 */
package ru.belnolor.restrictions.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.restrictions.domain.entity.RestrictionsState

interface RestrictionsStateObserver {

    fun observeState(): Flow<RestrictionsState>
}
