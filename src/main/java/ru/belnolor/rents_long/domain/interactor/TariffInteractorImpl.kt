/*
 * Loads the tariffs for one car configuration in a region over a given rental period. It maps the
 * arguments into a TariffRequest with a nested date range, sends it through LongRentApi, and
 * returns only the tariff list from the response.
 */
package ru.belnolor.rents_long.domain.interactor

import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.network.api.request.TariffRequest
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.rents_long_api.domain.interactor.TariffInteractor

internal class TariffInteractorImpl(private val longRentApi: LongRentApi) : TariffInteractor {
    override suspend fun loadTariff(
        regionCode: String,
        configurationId: Int,
        dateTimePeriod: DateTimePeriod
    ): List<Tariff> {
        val request = TariffRequest(
            regionCode = regionCode,
            configurationId = configurationId,
            dateRange = TariffRequest.DateRange(
                start = dateTimePeriod.start,
                end = dateTimePeriod.end
            )
        )
        // No caching or error handling here, so any failure from getTariffs reaches the caller.
        return longRentApi.getTariffs(request).tariffs
    }
}
