/*
 * Holds the latest published region ids and broadcasts each publication. get returns the last
 * published list, which starts empty. Observers of the shared flow only receive lists published
 * after they subscribe, because the flow has no replay.
 */
package ru.belnolor.search.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.search.domain.interactor.DelikTourRegionsObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher

internal class DelikTourRegionsInteractor : DelikTourRegionsPublisher, DelikTourRegionsObserver {

    private var regionIds = emptyList<String>()
    private val regionsEvents: MutableSharedFlow<List<String>> by lazy {
        MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun observeRegions(): Flow<List<String>> = regionsEvents

    override fun get(): List<String> = regionIds

    override fun publishRegions(regionIds: List<String>) {
        this.regionIds = regionIds
        regionsEvents.tryEmit(regionIds)
    }
}
