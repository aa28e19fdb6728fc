/*
 * Passes car lookups, detail loads and problem reports on to the search-car API.
 */
package ru.belnolor.search_car.domain.interactor

import ru.belnolor.search_car.data.api.SearchCarApi
import ru.belnolor.search_car.data.dto.SendProblemsRequest

internal class SearchCarByPhotoInteractor(
    private val api: SearchCarApi
) {
    suspend fun loadCarById(carId: Int) = api.loadCarById(carId)
    suspend fun loadCarDetails(carId: Int) = api.loadCarDetails(carId)
    /**
     * The two ids go into SendProblemsRequest by position, so their order must match its
     * constructor.
     */
    suspend fun sendProblem(carId: Int, problemId: Int) =
        api.sendProblems(SendProblemsRequest(carId, problemId))
}
