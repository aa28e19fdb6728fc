/*
 * Contract for publishing a region identifier from a suspending call.
 */
package ru.belnolor.settings.domain.interactor.profile

interface ChangeRegionPublisher {
    suspend fun publishRegion(regionId: String)
}
