/*
 * Decodes a forgotten block. The base class parses ForgottenItemDto with Gson, and ModuleDtoMapper
 * turns it into a ForgottenUiBlock.
 */
package ru.belnolor.components.data.serializer.uiblock

import com.google.gson.Gson

import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.common.data.dto.serializer.uiblock.UiBlockDeserialization
import ru.belnolor.common.domain.entity.ForgottenUiBlock
import ru.belnolor.components.data.mapper.ModuleDtoMapper

/**
 * Десериализация блока forgotten через [ModuleDtoMapper].
 */
internal class ForgottenDeserialization(
    gson: Gson,
    private val moduleDtoMapper: ModuleDtoMapper,
) : UiBlockDeserialization<ForgottenItemDto, ForgottenUiBlock>(
    gson = gson,
    serialName = ForgottenUiBlock::class.qualifiedName.toString(),
) {
    override fun toUiBlock(dto: ForgottenItemDto): ForgottenUiBlock {
        // The generic mapper result is cast. A null result or any other block type makes the cast
        // throw, and decoding fails.
        return moduleDtoMapper.mapModule(dto) as ForgottenUiBlock
    }

    override val type: String = "forgotten"
}
