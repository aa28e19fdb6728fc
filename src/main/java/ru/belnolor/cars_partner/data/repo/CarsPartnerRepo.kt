/*
 * Thin repository over CarsPartnerApi that pairs each network call with the matching mapper
 * conversion.
 */
package ru.belnolor.cars_partner.data.repo

import ru.belnolor.cars_partner.data.api.CarsPartnerApi
import ru.belnolor.cars_partner.data.dto.ConsentParams
import ru.belnolor.cars_partner.domain.entity.PartnersCarsConsent
import ru.belnolor.cars_partner.data.mapper.PartnersCarsToEntityDtoMapper

internal class CarsPartnerRepo(
    private val api: CarsPartnerApi,
    private val mapper: PartnersCarsToEntityDtoMapper
) {

    internal suspend fun getConsent(): PartnersCarsConsent = mapper.toConsent(api.getConsent())

    internal suspend fun saveConsent(params: ConsentParams) {
        // The BaseResponse is discarded, and exceptions thrown by the call reach the caller
        // unhandled.
        api.postConsent(mapper.toRequestDto(params))
    }
}
