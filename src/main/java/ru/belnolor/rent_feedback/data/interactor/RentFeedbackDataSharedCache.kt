/*
 * Holds loaded feedback data in memory, keyed by rent id; putting the same id again replaces the
 * earlier entry.
 */
package ru.belnolor.rent_feedback.data.interactor

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData

class RentFeedbackDataSharedCache {
    private val cache: MutableMap<String, RentFeedbackData> = mutableMapOf()

    fun getFeedback(rentId: String): RentFeedbackData? {
        return cache[rentId]
    }

    fun putFeedback(
        rentId: String,
        data: RentFeedbackData,
    ) {
        cache[rentId] = data
    }
}
