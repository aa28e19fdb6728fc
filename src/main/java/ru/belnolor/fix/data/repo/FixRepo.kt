/*
 * Gets fix info through the old tariff API: the mapper builds the request from the input data, and
 * then converts the API's response into the result.
 */
package ru.belnolor.fix.data.repo

import ru.belnolor.fix.data.api.OldFixTariffApi
import ru.belnolor.fix.data.mapper.FixTariffDtoMapper
import ru.belnolor.fix.domain.entity.old.FixInfoRequestData

@Deprecated(message = "to_be_deleted")
internal class FixRepo(
    private val api: OldFixTariffApi,
    private val mapper: FixTariffDtoMapper
) {
    suspend fun getInfo(data: FixInfoRequestData) = mapper.mapToFixInfo(
        api.postOldFixTariffRequest(mapper.mapToRequest(data)),
    )
}
