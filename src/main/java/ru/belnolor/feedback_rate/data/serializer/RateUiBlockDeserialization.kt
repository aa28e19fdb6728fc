/*
 * Plugs rate blocks into the shared UI-block deserialization, registering them under the type key
 * "rate" and the qualified name of RateUiBlock.
 */
package ru.belnolor.feedback_rate.data.serializer

import com.google.gson.Gson
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserialization
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.feedback_rate.domain.entity.RateUiBlock

internal class RateUiBlockDeserialization(
    gson: Gson,
    private val mapper: FeedbackRateDtoMapper
) : UiBlockDeserialization<RateItemDto, RateUiBlock>(gson, RateUiBlock::class.qualifiedName.toString()) {

    override val type = "rate"

    override fun toUiBlock(dto: RateItemDto): RateUiBlock {
        // The cast holds because the mapper returns a RateUiBlock for every RateItemDto, so it
        // never receives the null branch.
        return mapper.toUiBlock(dto) as RateUiBlock
    }
}
