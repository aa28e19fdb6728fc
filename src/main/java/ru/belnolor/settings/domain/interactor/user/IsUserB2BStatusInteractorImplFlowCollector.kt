/*
 * Emits to the wrapped collector one B2B flag per received value, after casting that value to
 * Profile?; a null profile, data or flag gives false.
 */
package ru.belnolor.settings.domain.interactor.user

import kotlinx.coroutines.flow.FlowCollector

import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.util.extensions.orFalse

class IsUserB2BStatusInteractorImplFlowCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val profile = value as Profile?
        return collector.emit(profile?.profileData?.isB2b.orFalse())
    }

}
