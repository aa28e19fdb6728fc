package ru.belnolor.rents_history_api.data

import ru.belnolor.rents_history_api.domain.entity.RideRoute

interface RideRouteInteractor {

    /**
     * dateAt defaults to null when no date is given.
     */
    suspend fun getRoutePath(rentId: String, dateAt: String? = null): RideRoute
}
