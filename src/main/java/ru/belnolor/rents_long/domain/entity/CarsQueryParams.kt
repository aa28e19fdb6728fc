/*
 * Groups a required region code with an optional start and end date-time.
 */
package ru.belnolor.rents_long.domain.entity

import java.time.LocalDateTime

data class CarsQueryParams(
    val regionCode: String,
    val startDate: LocalDateTime?,
    val endDate: LocalDateTime?,
) {

    /**
     * Returns false if even one of the two dates is set.
     */
    fun hasNoDates(): Boolean {
        return startDate == null && endDate == null
    }
}
