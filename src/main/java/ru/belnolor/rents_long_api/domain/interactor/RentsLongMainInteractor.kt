package ru.belnolor.rents_long_api.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RentsLongMainInteractor {
    /**
     * Untyped Flow; collectors must cast the emitted state.
     */
    fun observeState(): Flow<*>

    suspend fun selectRegion(selectedRegionCode: String)

    suspend fun refresh()

    fun getData(): RentsLongInfoData
}
