/*
 * Exposes collected data as a Flow of HelpdeskCollectedData values for callers to collect.
 */
package ru.belnolor.helpdesk_api.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData

interface HelpdeskCollectedDataObserver {

    fun observeCollectedData(): Flow<HelpdeskCollectedData>
}
