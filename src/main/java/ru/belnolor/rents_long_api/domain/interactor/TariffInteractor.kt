package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

interface TariffInteractor {
    /**
     * Loads for one configuration within the given period; returns nothing directly.
     */
    suspend fun loadTariff(
        regionCode: String,
        configurationId: Int,
        dateTimePeriod: DateTimePeriod,
    )

}
