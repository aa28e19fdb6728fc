package ru.belnolor.common.domain.entity.action_button

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * Класс, соответствующий виджету `ActionButton`
 */
data class ActionButtonUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String = "",
    val iconUrl: String = "",
    val style: ActionButtonUiBlockStyle = ActionButtonUiBlockStyle.DAY_PRIMARY,
    val action: UiBlockAction? = null,
    val bubble: ActionButtonUiBlockBubble? = null,
    val isEnable: Boolean = true,
) : UiBlock(id)
