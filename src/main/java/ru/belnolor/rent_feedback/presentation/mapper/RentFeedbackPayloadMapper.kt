/*
 * Rebuilds collected feedback from saved state; a null snapshot or null list becomes an empty
 * list, so callers never receive null checkedProblems or comments.
 */
package ru.belnolor.rent_feedback.presentation.mapper

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData

class RentFeedbackPayloadMapper {

    fun mapSavedData(savedCollected: RentFeedbackCollectedData?): RentFeedbackCollectedData {
        return RentFeedbackCollectedData(
            checkedProblems = savedCollected?.checkedProblems ?: emptyList(),
            comments = savedCollected?.comments ?: emptyList(),
        )
    }
}
