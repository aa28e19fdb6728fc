/*
 * Maps a stream of nullable profiles to B2B flags; each collect runs upstream through
 * IsUserB2BStatusInteractorImplFlowCollector, one Boolean per profile.
 */
package ru.belnolor.settings.domain.interactor.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.belnolor.settings.domain.entity.Profile

class IsUserB2BStatusInteractorImplFlow(
    private val upstream: Flow<Profile?>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(IsUserB2BStatusInteractorImplFlowCollector(collector))
    }

}
