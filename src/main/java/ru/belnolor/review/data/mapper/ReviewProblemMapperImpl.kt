/*
 * Implements the problem mapping by choosing a problem type and a default maximum from the DTO's
 * format type. All other fields are filled by one shared builder. That builder resolves the page
 * URL through ApiUrlProvider and the analytics payloads through AnalyticsEventsMapper. It picks
 * left and right icons from the single icon in the format. An unrecognised or missing format type
 * makes the whole problem null.
 */
package ru.belnolor.review.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.review.data.dto.ReviewProblemDto
import ru.belnolor.review.domain.entity.ReviewProblem

internal class ReviewProblemMapperImpl(
    private val urlProvider: ApiUrlProvider,
    private val analyticsMapper: AnalyticsEventsMapper,
) : ReviewProblemMapper {

    /**
     * The format carries at most one icon, so it fills only the side named in its position. The
     * other side, and any null format or icon, gives an empty string.
     */
    private fun ReviewProblemDto.Format?.iconUrl(position: String): String =
        this?.icon?.let {
            if (it.position == position) it.url.iconUrl() else ""
        } ?: ""

    private fun buildProblem(
        dto: ReviewProblemDto,
        type: ReviewProblem.Type,
        defaultMax: Int,
        isFromSuggestions: Boolean
    ) = ReviewProblem(
        id = dto.id.orEmpty(),
        title = dto.title.orEmpty(),
        type = type,
        subTitle = dto.subtitle.orEmpty(),
        analyticEvents = dto.analyticEvents.orEmpty(),
        analyticsEventsWithParamsPayload = dto.analyticsEventsWithParameters.orEmpty().map {
            analyticsMapper.toPayload(it)
        },
        max = dto.format?.max ?: defaultMax,
        placeholder = dto.format?.placeholder.orEmpty(),
        deeplink = dto.format?.deeplinkUrl.orEmpty(),
        url = urlProvider.resolveUrl(dto.format?.url),
        iconLeft = dto.format.iconUrl("left"),
        iconRight = dto.format.iconUrl("right"),
        isFromSuggestions = isFromSuggestions
    )

    /**
     * Type strings are matched exactly and case-sensitively. For example, "photo" without
     * format.max gives a Photo problem with max 4, and "comment" gives max 500. url, checkbox and
     * deeplink default to 0.
     */
    override fun toProblem(dto: ReviewProblemDto, isFromSuggestions: Boolean) = when (dto.format?.type) {
        "url" -> buildProblem(dto, ReviewProblem.Type.Url, 0, isFromSuggestions)
        "checkbox" -> buildProblem(dto, ReviewProblem.Type.Checkbox, 0, isFromSuggestions)
        "photo" -> buildProblem(dto, ReviewProblem.Type.Photo, 4, isFromSuggestions)
        "deeplink" -> buildProblem(dto, ReviewProblem.Type.Deeplink, 0, isFromSuggestions)
        "comment" -> buildProblem(dto, ReviewProblem.Type.Comment, 500, isFromSuggestions)
        else -> null
    }
}
