/*
 * Turns a nullable rent into a status label: a review state gives "inspection", no rent gives
 * "end", and any other state gives "rent".
 */
package ru.belnolor.review.domain.extensions

import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState

fun Rent?.rentStatus(): String {
    return when (this?.state) {
        is RentState.Review -> "inspection"
        null -> "end"
        else -> "rent"
    }
}
