/*
 * Turns a parsed hint payload into the domain MarketingHint.Data, so later code never sees null
 * text or null analytics lists.
 */
package ru.belnolor.marketing_hint.data.mapper

import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.marketing_hint.data.dto.MarketingHintDto
import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.network.entity.toIconUrl

class MarketingHintMapper(
    private val actionDtoMapper: ActionDtoMapper
) {

    /**
     * Null id, title and subtitle become empty strings. A missing analytics list becomes an empty
     * list and is passed to the action mapper together with the raw action.
     */
    fun map(hintDto: MarketingHintDto) = MarketingHint.Data(
        id = hintDto.id.orEmpty(),
        title = hintDto.title.orEmpty(),
        subtitle = hintDto.subtitle.orEmpty(),
        iconUrl = hintDto.iconUrl.toIconUrl(),
        action = actionDtoMapper.toUiBlockAction(
            hintDto.action,
            hintDto.analyticsEventsWithParameters.orEmpty()
        )
    )
}
