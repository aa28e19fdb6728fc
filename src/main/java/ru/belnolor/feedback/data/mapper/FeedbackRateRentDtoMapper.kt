/*
 * Converts between the rent-feedback DTOs and the screen model. mapResponse walks the nested
 * ratings, categories and options; createRequest builds the outgoing request; mapSendResult reads
 * the server's reply. Null strings, numbers and lists from the response are replaced with
 * defaults, so the nested screen data holds no nullable text or lists. Comment and button stay
 * null when the response omits them.
 */
package ru.belnolor.feedback.data.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.feedback.data.dto.FeedbackRateRentFinishedResponse
import ru.belnolor.feedback.data.dto.FeedbackRateRentRequest
import ru.belnolor.feedback.data.dto.SendFeedbackResponseDto
import ru.belnolor.feedback.domain.entity.FeedbackRateRentScreenType
import ru.belnolor.feedback.domain.entity.FeedbackSendResult
import ru.belnolor.feedback.presentation.rent_rate.data.FeebackRateRentData
import ru.belnolor.util.extensions.orFalse

internal class FeedbackRateRentDtoMapper {
  /**
   * Comment.maxLength falls back to 0 when the server omits it, and a missing title becomes an
   * empty header title.
   */
  fun mapResponse(response: FeedbackRateRentFinishedResponse): FeebackRateRentData {
    return FeebackRateRentData(
      headerBlock = HeaderUiBlock(
        title = response.title.orEmpty(),
      ),
      ratings = mapRatings(response.ratings),
      comment = response.comment?.let { comment ->
        FeebackRateRentData.Comment(
          placeholder = comment.placeholder.orEmpty(),
          maxLength = comment.maxLength ?: 0,
        )
      },
      button = response.button?.let { button ->
        FeebackRateRentData.Button(title = button.title.orEmpty())
      },
    )
  }

  fun createRequest(
    rentId: String,
    rating: Int,
    selectedOptionIds: List<String>,
    commentText: String?,
    source: FeedbackRateRentScreenType,
  ): FeedbackRateRentRequest {
    // An empty option list is sent as null, so ["a","b"] goes out unchanged while [] becomes null.
    // A rentId of "42" becomes 42, and a non-numeric id throws NumberFormatException.
    return FeedbackRateRentRequest(
      rentId = rentId.toInt(),
      rating = rating,
      options = selectedOptionIds.ifEmpty { null },
      comment = commentText,
      source = source.value,
    )
  }

  /**
   * The DTO's subtitle becomes the result's message, and a null title or subtitle becomes an empty
   * string.
   */
  fun mapSendResult(response: SendFeedbackResponseDto): FeedbackSendResult {
    return FeedbackSendResult(
      title = response.title.orEmpty(),
      message = response.subtitle.orEmpty(),
      isAppFeedbackRequired = response.isAppFeedbackRequired.orFalse(),
    )
  }

  private fun mapRatings(
    ratings: List<FeedbackRateRentFinishedResponse.RatingDto>?,
  ): List<FeebackRateRentData.Rating> {
    // A null ratings list yields an empty list, and a rating without a value gets 0; categories
    // and options are mapped with the same null-to-empty rule.
    return ratings.orEmpty().map { rating ->
      FeebackRateRentData.Rating(
        value = rating.value ?: 0,
        categories = mapCategories(rating.categories),
      )
    }
  }

  private fun mapCategories(
    categories: List<FeedbackRateRentFinishedResponse.CategoryDto>?,
  ): List<FeebackRateRentData.Category> {
    return categories.orEmpty().map { category ->
      FeebackRateRentData.Category(
        id = category.id.orEmpty(),
        title = category.title.orEmpty(),
        options = mapOptions(category.options),
      )
    }
  }

  private fun mapOptions(
    options: List<FeedbackRateRentFinishedResponse.OptionDto>?,
  ): List<FeebackRateRentData.Option> {
    return options.orEmpty().map { option ->
      FeebackRateRentData.Option(
        id = option.id.orEmpty(),
        title = option.title.orEmpty(),
      )
    }
  }
}
