/*
 * Holds the message bubble of an action button: either a text or an icon, each with an optional
 * colour.
 */
package ru.belnolor.common.domain.entity.action_button

/**
 * Класс, соответствующий сообщению в виджете `ActionButton`
 */
sealed class ActionButtonUiBlockBubble {
    data class Text(
        val title: String,
        val backgroundColor: Int?,
    ) : ActionButtonUiBlockBubble()

    data class Icon(
        val url: String,
        val backgroundColor: Int?,
    ) : ActionButtonUiBlockBubble()
}
