package ru.belnolor.rents_long_api.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RentsLongMainInteractor {

    fun observeState(): Flow<RentsLongInfoData>

    suspend fun selectRegion(selectedRegionCode: String)

    suspend fun refresh()

    /**
     * Null until the first load has finished.
     */
    fun getData(): RentsLongInfoData?
}
