/*
 * Loads the insurance screen by fetching the API response and passing it through the DTO mapper.
 * Saves the selection by sending the request built by the same mapper from the ids and source.
 */
package ru.belnolor.insurance.data.repo

import ru.belnolor.insurance.data.api.InsurancesApi
import ru.belnolor.insurance.data.mapper.InsurancesDtoMapper
import ru.belnolor.insurance.domain.entity.InsurancesData

internal class InsurancesRepo(
    private val api: InsurancesApi,
    private val dtoMapper: InsurancesDtoMapper,
) {

    suspend fun getInsurances(): InsurancesData {
        return api.getInsurances().let(dtoMapper::map)
    }

    suspend fun saveInsurances(selectedIds: Map<String, Boolean>, source: String) {
        api.saveInsurances(
            body = dtoMapper.createSaveRequest(selectedIds, source)
        )
    }
}
