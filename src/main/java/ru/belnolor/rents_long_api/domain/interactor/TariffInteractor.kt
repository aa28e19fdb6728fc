package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

interface TariffInteractor {
    /**
     * Loads for one configuration within the given period.
     */
    suspend fun loadTariff(
        regionCode: String,
        configurationId: Int,
        dateTimePeriod: DateTimePeriod,
    ): List<Tariff>

}
