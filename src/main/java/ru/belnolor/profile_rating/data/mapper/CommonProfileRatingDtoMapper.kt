/*
 * Converts nullable checklist and widget DTOs into domain entities. Null strings become empty
 * strings, null flags become false, and URLs and colours go through toUrl and parseColor. The
 * class holds no state, so one instance can be shared by other mappers.
 */
package ru.belnolor.profile_rating.data.mapper

import ru.belnolor.network.entity.toUrl
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCheckListItem
import ru.belnolor.profile_rating.domain.entity.ProfileRatingWidget
import ru.belnolor.rating.data.dto.ProfileRatingCheckListItemDto
import ru.belnolor.rating.data.dto.ProfileRatingWidgetDto
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.extensions.orFalse

class CommonProfileRatingDtoMapper {

    fun mapChecklist(
        checklist: List<ProfileRatingCheckListItemDto>?,
    ): List<ProfileRatingCheckListItem> {
        // A null list maps to an empty list. Inside an item, {title=null, checked=null} becomes
        // ("", false).
        return checklist?.map {
            ProfileRatingCheckListItem(it.title.orEmpty(), it.checked.orFalse())
        }.orEmpty()
    }

    fun mapWidget(widgetDto: ProfileRatingWidgetDto): ProfileRatingWidget {
        // with exposes the DTO's properties without qualification, so id below is widgetDto.id.
        return with(widgetDto) {
            ProfileRatingWidget(
                id = id.orEmpty(),
                iconUrl = iconUrl.toUrl(),
                title = title.orEmpty(),
                subtitle = subtitle.orEmpty(),
                backgroundColor = backgroundColor.parseColor(),
                steps = steps.orEmpty(),
                badgeIconUrl = badgeIconUrl.toUrl(),
            )
        }
    }
}
