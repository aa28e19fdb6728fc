/*
 * Loads the data for the rent-rating screen and sends the user's rating back. In both directions
 * it calls FeedbackApi and passes the result through FeedbackRateRentDtoMapper.
 */
package ru.belnolor.feedback.data.interactor

import ru.belnolor.feedback.data.api.FeedbackApi
import ru.belnolor.feedback.domain.entity.FeedbackRateRentScreenType
import ru.belnolor.feedback.data.mapper.FeedbackRateRentDtoMapper
import ru.belnolor.feedback.domain.entity.FeedbackSendResult
import ru.belnolor.feedback.presentation.rent_rate.data.FeebackRateRentData

internal class FeedbackRateRentInteractor internal constructor(
  private val api: FeedbackApi,
  private val dtoMapper: FeedbackRateRentDtoMapper,
) {
  suspend fun getFeedbackRateRentData(rentId: String): FeebackRateRentData {
    // rentId must parse as an Int; otherwise toInt throws NumberFormatException before any request
    // is made.
    val response = api.getRentFinishedFeedback(rentId = rentId.toInt())
    return dtoMapper.mapResponse(response)
  }

  suspend fun sendFeedbackRateRent(
    rentId: String,
    rating: Int,
    selectedOptionIds: List<String>,
    commentText: String?,
    source: FeedbackRateRentScreenType,
  ): FeedbackSendResult {
    // The mapper also converts rentId with toInt and turns an empty selectedOptionIds list into
    // null.
    val request = dtoMapper.createRequest(
      rentId = rentId,
      rating = rating,
      selectedOptionIds = selectedOptionIds,
      commentText = commentText,
      source = source,
    )
    val response = api.sendRentFeedback(request)
    return dtoMapper.mapSendResult(response)
  }
}
