/*
 * Contract for loading, sending and reading rent feedback, keyed by rent id and, for network-style
 * calls, rent type.
 */
package ru.belnolor.rent_feedback.domain.interactor

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.rent_feedback.domain.entity.RentType

interface RentFeedbackInteractor {
    suspend fun loadRentFeedback(rentId: String, rentType: RentType)

    suspend fun sendRentFeedback(
        rentId: String,
        collectedData: RentFeedbackCollectedData,
        rentType: RentType,
    ): RentFeedbackSendResult

    /**
     * Unlike the two suspending calls, this one returns at once and may give null, which callers
     * must handle.
     */
    fun getRentFeedbackData(rentId: String): RentFeedbackData?
}
