/*
 * Maps typed module DTOs to UI blocks. Only RateItemDto yields a RateUiBlock, with a missing title
 * becoming an empty string and no mark set; any other type gives null.
 */
package ru.belnolor.feedback_rate.data.mapper

import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock

class FeedbackRateDtoMapper {

    fun toUiBlock(dtoData: TypedModuleDto): UiBlock? {
        return when (dtoData) {
            is RateItemDto -> RateUiBlock(title = dtoData.title.orEmpty(), markValue = null)
            else -> null
        }
    }
}
