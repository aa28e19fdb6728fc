/*
 * Fetches the incidents for one rent at a given date through the rent history API and turns the
 * raw response into IncidentData with IncidentResponseMapper, all in one suspending call.
 */
package ru.belnolor.rents_history.data.interactor.incidents

import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.mapper.IncidentResponseMapper
import ru.belnolor.rents_history.domain.entity.IncidentData

class IncidentInteractor(
    private val rentApi: RentHistoryApi,
    private val mapper: IncidentResponseMapper,
) {

    suspend fun getIncidentsData(
        rentId: String,
        dateAt: String,
    ): IncidentData {
        return mapper.map(rentApi.getIncidents(rentId, dateAt))
    }

}
