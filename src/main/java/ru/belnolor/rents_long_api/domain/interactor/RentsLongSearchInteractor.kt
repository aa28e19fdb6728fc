/*
 * Searches by an optional period and region code, and exposes RentsLongInfoData through a flow and
 * a nullable getter.
 */
package ru.belnolor.rents_long_api.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

interface RentsLongSearchInteractor {
    fun observeSearch(): Flow<RentsLongInfoData>

    /**
     * Returns Unit; data is read only through observeSearch or getData.
     */
    suspend fun search(
        period: DateTimePeriod?,
        selectedRegionCode: String?,
        isUseCache: Boolean,
    )

    /**
     * Null until the first search has finished.
     */
    fun getData(): RentsLongInfoData?
}
