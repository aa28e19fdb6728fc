/*
 * Holds the problem id decoded from a JSON parameter string.
 */
package ru.belnolor.search_car.presentation.photo.problems.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ProblemJsonParams(
    val problemId: Int
)
