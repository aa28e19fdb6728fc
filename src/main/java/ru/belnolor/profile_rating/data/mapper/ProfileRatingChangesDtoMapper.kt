/*
 * Turns a serialized rating-changes payload back into the ProfileRatingChanges domain model.
 * toChanges deserializes the field, then builds the top-level entity. It hands progress, widgets
 * and goals to private helpers, buttons to the button mapper, and checklist and widget items to
 * the shared common mapper. A section that is null in the DTO stays null in the result.
 */
package ru.belnolor.profile_rating.data.mapper

import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.network.entity.toUrl
import ru.belnolor.profile_rating.domain.entity.ProfileRatingChanges
import ru.belnolor.rating.data.dto.ProfileRatingChangesDto
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.extensions.orZeroInt

class ProfileRatingChangesDtoMapper(
    private val fieldSerializer: FieldSerializer,
    private val buttonMapper: ButtonDtoMapper,
    private val commonMapper: CommonProfileRatingDtoMapper,
) {

    private fun mapGoals(goalsDto: ProfileRatingChangesDto.GoalsDto): ProfileRatingChanges.Goals {
        return ProfileRatingChanges.Goals(
            title = goalsDto.title.orEmpty(),
            items = commonMapper.mapChecklist(goalsDto.items),
        )
    }

    private fun mapProgress(dto: ProfileRatingChangesDto.ProgressDto): ProfileRatingChanges.Progress {
        return ProfileRatingChanges.Progress(
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            iconUrl = dto.iconUrl.toUrl(),
            backgroundColor = dto.backgroundColor.parseColor(),
            percent = dto.percent.orZeroInt(),
            animation = if (dto.animation == "fromStart") {
                ProfileRatingChanges.ProgressAnimation.FROM_START
            } else {
                ProfileRatingChanges.ProgressAnimation.FROM_END
            }
        )
    }

    private fun mapWidgets(widgetsDto: ProfileRatingChangesDto.WidgetsDto): ProfileRatingChanges.Widgets {
        return ProfileRatingChanges.Widgets(
            title = widgetsDto.title.orEmpty(),
            items = widgetsDto.items?.map { commonMapper.mapWidget(it) } ?: emptyList(),
        )
    }

    fun toChanges(payload: SerializedField): ProfileRatingChanges {
        // The cast requires that the payload was serialized from a ProfileRatingChangesDto; any
        // other deserialized type throws ClassCastException.
        val dto = fieldSerializer.deserialize(payload) as ProfileRatingChangesDto
        return with(dto) {
            ProfileRatingChanges(
                title = title.orEmpty(),
                subtitle = subtitle.orEmpty(),
                buttons = buttonMapper.toUiBlocks(buttons),
                progress = progress?.let(::mapProgress),
                widgets = widgets?.let(::mapWidgets),
                goals = goals?.let(::mapGoals),
                gradientColor = gradientColor.parseColor(),
            )
        }
    }
}
