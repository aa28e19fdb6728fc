/*
 * Synchronous access to a current region and a default region.
 */
package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.filter.Region

interface RegionInteractor {
    fun getRegion(): Region

    fun getDefaultRegion(): Region
}
