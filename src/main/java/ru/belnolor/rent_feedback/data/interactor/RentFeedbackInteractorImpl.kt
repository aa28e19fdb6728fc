/*
 * Loads and sends rent-cancellation feedback. It uses the long-rent API for RentType.LONG and the
 * reserve API for every other type. Loading stores the result in the shared cache instead of
 * returning it, so getRentFeedbackData sees data only after loadRentFeedback has finished for that
 * rent id. Sending builds a multipart body through the DTO mapper for the chosen API.
 */
package ru.belnolor.rent_feedback.data.interactor

import ru.belnolor.rent_feedback.data.api.LongRentFeedbackApi
import ru.belnolor.rent_feedback.data.api.RentFeedbackApi
import ru.belnolor.rent_feedback.data.mapper.RentFeedbackDataDtoMapper
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor

internal class RentFeedbackInteractorImpl(
    private val rentFeedbackApi: RentFeedbackApi,
    private val longRentFeedbackApi: LongRentFeedbackApi,
    private val dtoMapper: RentFeedbackDataDtoMapper,
    private val sharedCache: RentFeedbackDataSharedCache,
) : RentFeedbackInteractor {

    override suspend fun loadRentFeedback(rentId: String, rentType: RentType) {
        val data = if (rentType == RentType.LONG) {
            longRentFeedbackApi.getCancelQuestionnaire(rentId)
        } else {
            rentFeedbackApi.getReserveCanceledFeedback(rentId).dialog
                ?.let(dtoMapper::toRentFeedbackData)
        }
        // If no data results, for example because the dialog is missing, requireNotNull throws
        // IllegalArgumentException before the cache is written, and any earlier entry for that id
        // stays in place.
        requireNotNull(data)
        sharedCache.putFeedback(rentId, data)
    }

    override suspend fun sendRentFeedback(
        rentId: String,
        collectedData: RentFeedbackCollectedData,
        rentType: RentType
    ): RentFeedbackSendResult {
        return if (rentType == RentType.LONG) {
            longRentFeedbackApi.sendCancelFeedback(
                rentId,
                dtoMapper.buildCancelBody(collectedData),
            )
        } else {
            val feedbackResult = rentFeedbackApi.postReserveCanceledFeedback(
                dtoMapper.buildSendBody(rentId, collectedData),
            )
            // The long-rent call returns the send result directly, while this path converts the
            // response DTO through the mapper.
            dtoMapper.toSendResult(feedbackResult)
        }
    }

    override fun getRentFeedbackData(rentId: String): RentFeedbackData? {
        return sharedCache.getFeedback(rentId)
    }
}
