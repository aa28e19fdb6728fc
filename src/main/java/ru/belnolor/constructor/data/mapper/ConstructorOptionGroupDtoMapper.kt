/*
 * Maps an option-group DTO into a UI block whose options keep the DTO's row-by-column layout.
 * Missing texts become empty strings, a missing selection flag becomes false, and a badge is
 * mapped only when present.
 */
package ru.belnolor.constructor.data.mapper

import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.constructor.data.dto.ConstructorOptionGroupItemDto
import ru.belnolor.constructor.domain.entity.ConstructorOption
import ru.belnolor.constructor.domain.entity.ConstructorOptionsGroupUiBlock
import ru.belnolor.util.extensions.orFalse

internal class ConstructorOptionGroupDtoMapper(
    private val badgeMapper: BadgeDtoMapper
) {

    fun toOptionsGroupUiBlock(
        index: Int,
        typedItem: ConstructorOptionGroupItemDto
    ): ConstructorOptionsGroupUiBlock {
        return ConstructorOptionsGroupUiBlock(
            id = typedItem.id ?: (typedItem.title.orEmpty() + index),
            title = typedItem.title.orEmpty(),
            additionalTitle = typedItem.additionalTitle.orEmpty(),
            updateTitle = typedItem.updateTitle.orEmpty(),
            options = typedItem.options.orEmpty().map { row ->
                row.map { option ->
                    ConstructorOption(
                        id = option.id.orEmpty(),
                        title = option.title.orEmpty(),
                        subTitle = option.subtitle.orEmpty(),
                        updateTitle = option.updateTitle.orEmpty(),
                        updateSubtitle = option.updateSubtitle.orEmpty(),
                        selected = option.isSelected.orFalse(),
                        badge = option.badge?.let(badgeMapper::toBadge)
                    )
                }
            }
        )
    }
}
