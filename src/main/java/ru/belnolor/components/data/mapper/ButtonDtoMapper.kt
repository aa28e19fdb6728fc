/*
 * Builds action button UI blocks from button DTOs, deriving an id, a style enum from a style
 * string, an icon URL, an optional bubble and an action delegated to ActionDtoMapper. toUiBlocks
 * maps a whole list, and one item with no usable id makes the whole call throw instead of being
 * skipped.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedBubbleDto
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockBubble
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.parseColor

class ButtonDtoMapper(
    private val actionMapper: ActionDtoMapper,
) {

    /**
     * Icon and Text bubbles parse a background color only when one is present; a null badge gives
     * no bubble.
     */
    private fun toBubble(badge: TypedBubbleDto?): ActionButtonUiBlockBubble? = when (badge) {
        is TypedBubbleDto.Icon -> ActionButtonUiBlockBubble.Icon(
            url = badge.iconUrl.toIconUrl(),
            backgroundColor = badge.backgroundColor?.parseColor()
        )
        is TypedBubbleDto.Text -> ActionButtonUiBlockBubble.Text(
            title = badge.title.orEmpty(),
            backgroundColor = badge.backgroundColor?.parseColor()
        )
        null -> null
    }

    /**
     * Any string not listed here, including an empty one, falls back to DAY_PRIMARY; "darkNight"
     * maps to NIGHT_DARK.
     */
    private fun toStyle(style: String) = when (style) {
        "dayPrimary" -> ActionButtonUiBlockStyle.DAY_PRIMARY
        "daySecondary" -> ActionButtonUiBlockStyle.DAY_SECONDARY
        "dayTertiary" -> ActionButtonUiBlockStyle.DAY_TERTIARY
        "nightPrimary" -> ActionButtonUiBlockStyle.NIGHT_PRIMARY
        "nightSecondary" -> ActionButtonUiBlockStyle.NIGHT_SECONDARY
        "nightTertiary" -> ActionButtonUiBlockStyle.NIGHT_TERTIARY
        "darkNight" -> ActionButtonUiBlockStyle.NIGHT_DARK
        "white" -> ActionButtonUiBlockStyle.WHITE
        "black" -> ActionButtonUiBlockStyle.BLACK
        "smoky" -> ActionButtonUiBlockStyle.SMOKY
        "primaryDisabled" -> ActionButtonUiBlockStyle.PRIMARY_DISABLED
        "levitate" -> ActionButtonUiBlockStyle.LEVITATE
        "mint" -> ActionButtonUiBlockStyle.MINT
        "invert" -> ActionButtonUiBlockStyle.INVERT
        "borderless" -> ActionButtonUiBlockStyle.BORDERLESS
        else -> ActionButtonUiBlockStyle.DAY_PRIMARY
    }

    fun toUiBlock(dto: ButtonItemDto): ActionButtonUiBlock {
        // Without an explicit id, title and subtitle are concatenated, e.g. title "Pay" and
        // subtitle "Now" give "PayNow"; both missing give an empty id.
        val id = dto.id ?: "${dto.title.orEmpty()}${dto.subTitle.orEmpty()}"
        // check throws IllegalStateException on an empty id, so an explicit empty id fails too, as
        // does a DTO with no id, title or subtitle.
        check(id.isNotEmpty()) { "Модель $dto не содержит нужных данных" }
        val type = toStyle(dto.style.orEmpty())
        val title = dto.title.orEmpty()
        val subTitle = dto.subTitle.orEmpty()
        val iconUrl = dto.iconUrl.toIconUrl()
        // This list is only a fallback, since events inside the action DTO take precedence; a
        // missing or unusable action leaves action null.
        val action = actionMapper.toUiBlockAction(dto.action, dto.analyticsEventsWithParameters.orEmpty())
        val bubble = toBubble(dto.badge)

        return ActionButtonUiBlock(
            id = id,
            title = title,
            subTitle = subTitle,
            iconUrl = iconUrl,
            style = type,
            action = action,
            bubble = bubble
        )
    }

    /**
     * A null list gives an empty list; an exception from any single item propagates out of the
     * whole call.
     */
    fun toUiBlocks(dtoList: List<ButtonItemDto>?): List<ActionButtonUiBlock> {
        return dtoList?.map { toUiBlock(it) }.orEmpty()
    }

}
