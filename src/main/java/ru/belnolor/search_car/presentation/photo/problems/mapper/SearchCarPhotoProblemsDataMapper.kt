/*
 * Turns a JSON string into ProblemJsonParams, giving null instead of throwing when parsing fails.
 */
package ru.belnolor.search_car.presentation.photo.problems.mapper

import kotlinx.serialization.json.Json
import ru.belnolor.search_car.presentation.photo.problems.data.ProblemJsonParams

internal class SearchCarPhotoProblemsDataMapper(
    private val json: Json
) {
    fun parseParams(jsonParams: String): ProblemJsonParams? {
        return try {
            json.decodeFromString<ProblemJsonParams>(jsonParams)
        } catch (e: Throwable) {
            null
        }
    }
}
