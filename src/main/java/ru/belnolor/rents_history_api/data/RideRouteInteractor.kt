package ru.belnolor.rents_history_api.data

interface RideRouteInteractor {

    /**
     * Failures come back inside Result rather than thrown; dateAt defaults to null when no date is
     * given.
     */
    suspend fun getRoutePath(rentId: String, dateAt: String? = null): Result<RidePath>
}
