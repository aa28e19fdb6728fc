/*
 * Decodes a button block by passing the ButtonItemDto to ButtonDtoMapper, under the type value
 * button. Gson and the qualified class name go to the UiBlockDeserialization base.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserialization
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper

/**
 * Класс для дополнительной разметки json ответа.
 */
internal class ActionButtonSerializer(
    gson: Gson,
    private val buttonDtoMapper: ButtonDtoMapper,
) : UiBlockDeserialization<ButtonItemDto, ActionButtonUiBlock>(
    gson = gson,
    serialName = ActionButtonUiBlock::class.qualifiedName.toString(),
) {
    /**
     * The block comes straight from ButtonDtoMapper, with no checks or fallback here.
     */
    override fun toUiBlock(dto: ButtonItemDto): ActionButtonUiBlock {
        return buttonDtoMapper.toUiBlock(dto)
    }

    override val type: String = "button"
}
