/*
 * Maps a possibly null goal DTO to the domain Goal. Nested details and descriptions go through
 * their mappers, and Gson stores the whole DTO as JSON together with its class as a navigation
 * payload. That payload lets another screen deserialize the DTO and map it again.
 */
package ru.belnolor.rating.data.mapper

import com.google.gson.Gson

import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.entity.rating.RatingLinkInfo
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.extensions.orZeroInt

class RatingGoalDtoMapperImpl(
    private val detailMapper: RatingDetailDtoMapper,
    private val descriptionMapper: RatingDescriptionDtoMapper,
    private val gson: Gson
) : RatingGoalDtoMapper {

    /**
     * A null dto still produces a Goal: empty strings and lists, null moreInfo and Checked
     * progress.
     */
    override fun toGoal(dto: RatingGoalDto?): Goal {
        return Goal(
            id = dto?.id.orEmpty(),
            title = dto?.title.orEmpty(),
            subtitle = dto?.subtitle.orEmpty(),
            icon = dto?.iconUrl.toIconUrl(),
            moreInfo = dto?.showMore?.let { more ->
                RatingLinkInfo(more.linkText.orEmpty(), more.content.orEmpty())
            },
            descriptions = dto?.additionalDescription?.let { descriptionMapper.toDescriptions(it) }.orEmpty(),
            details = dto?.details?.let { detailMapper.toDetails(it) }.orEmpty(),
            progress = dto?.progress
                .let {
                    // "blocked" maps to Blocked, and "numeric" carries current and maximum with
                    // nulls read as zero. A null or any other type falls back to Checked.
                    when (it?.type) {
                        "blocked" -> Goal.Progress.Blocked
                        "numeric" -> Goal.Progress.Numeric(
                            current = it?.current.orZeroInt(),
                            max = it?.maximum.orZeroInt()
                        )
                        null -> Goal.Progress.Checked
                        else -> Goal.Progress.Checked
                    }
                },
            navigationPayload = SerializedField(gson.toJson(dto), RatingGoalDto::class.java)
        )
    }
}
