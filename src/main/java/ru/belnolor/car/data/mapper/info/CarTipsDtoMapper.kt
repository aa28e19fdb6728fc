/*
 * Builds a domain CarTip from one tip DTO, filling in defaults for missing scalar fields and
 * handing background and action conversion to shared mappers.
 */
package ru.belnolor.car.data.mapper.info

import ru.belnolor.car.data.dto.info.CarInfoTipDto
import ru.belnolor.car.domain.entity.CarTip
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.network.entity.normalizeIconUrl
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.extensions.orZeroInt

class CarTipsDtoMapper(
    private val backgroundDtoMapper: BackgroundDtoMapper,
    private val actionDtoMapper: ActionDtoMapper,
) {

    fun mapTip(tip: CarInfoTipDto): CarTip {
        // The id joins the raw title and priority with an underscore. Title "Wash" with priority 2
        // gives "Wash_2", and a null part appears as "null".
        return CarTip(
            id = "${tip.title}_${tip.priority}",
            priority = tip.priority.orZeroInt(),
            title = tip.title.orEmpty(),
            iconUrl = tip.iconUrl.normalizeIconUrl(),
            arrowColor = tip.arrowColor?.parseColor(),
            background = tip.background?.let { backgroundDtoMapper.toBackground(it) },
            action = tip.action?.let {
                // The action is built only when tip.action is present and carries the tip's
                // analytics events, or an empty list when there are none.
                actionDtoMapper.toUiBlockAction(it, tip.analyticsEventsWithParameters.orEmpty())
            },
            type = tip.type,
            iconWidth = tip.iconWidth,
        )
    }
}
