/*
 * Builds TitledDetails screens from three sources: hint DTOs, details DTOs and ModularSheet
 * entities. Headers come from HeaderDtoMapper and info topics from InfoTopicDtoMapper. Module and
 * button conversion is delegated to provider lambdas passed in by the caller, so this class never
 * decides how a typed module becomes a block. toDetailsDto lets a hint be rendered through
 * mapDetails instead of mapHint.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularSheet
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.toApiButtons
import ru.belnolor.common.domain.entity.toApiModules

class DetailsDtoMapper(
    private val topicMapper: InfoTopicDtoMapper,
    private val headerMapper: HeaderDtoMapper,
) {
    /**
     * Header is left null, so mapDetails on the result takes headerMapper.fromDetails's fallback:
     * title and subTitle from the hint, with a divider because hasDivider is true.
     */
    fun toDetailsDto(hint: HintDto) = DetailsDto(
        title = hint.title,
        subTitle = hint.subtitle,
        header = null,
        hasDivider = true,
        modules = hint.items,
        buttons = hint.buttons

    )

    /**
     * Places info topics first and then button blocks, all in contentBlocks; actionsBlocks stays
     * empty. Without a blockProvider, every button is dropped.
     */
    fun mapHint(
        dto: HintDto,
        blockProvider: ((ButtonItemDto) -> UiBlock?)? = null,
    ): TitledDetails {
        // Topics whose title and description are both blank come back null and are skipped.
        val infoTopics = dto.items.orEmpty().mapNotNull(topicMapper::map)

        // Buttons for which the provider returns null are skipped as well.
        val actions = dto.buttons.orEmpty().mapNotNull {
            blockProvider?.invoke(it)
        }
        return TitledDetails(
            headerBlock = HeaderUiBlock(title = dto.title.orEmpty(), subTitle = dto.subtitle.orEmpty()),

            divider = true,
            contentBlocks = infoTopics + actions,
            actionsBlocks = listOf(),
        )
    }

    /**
     * Modules the provider cannot map are dropped. Every non-null button becomes exactly one
     * action block, since buttonProvider never returns null.
     */
    fun mapDetails(
        dto: DetailsDto,
        blockProvider: (TypedModuleDto) -> UiBlock?,
        buttonProvider: (ButtonItemDto) -> ActionButtonUiBlock,
    ): TitledDetails {
        val modules = dto.modules.orEmpty()
            .mapNotNull(blockProvider::invoke)
        val buttons = dto.buttons.orEmpty()
            .filterNotNull()
            .map(buttonProvider::invoke)

        val header = headerMapper.fromDetails(dto)
        return TitledDetails(
            headerBlock = header,
            divider = true,
            contentBlocks = modules,
            actionsBlocks = buttons,
        )
    }

    /**
     * Unlike mapHint and mapDetails, sheets are rendered without a divider.
     */
    fun mapSheet(modularSheet: ModularSheet): TitledDetails = with(modularSheet) {
        val header = headerMapper.fromSheetHeader(header)
        return TitledDetails(
            headerBlock = header,
            divider = false,
            contentBlocks = modules.toApiModules(),
            actionsBlocks = buttons.toApiButtons(),
        )
    }
}
