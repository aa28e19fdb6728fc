/*
 * A card row with title, subtitle, a DEFAULT, ACTIVE or DISABLED state, an optional action, and
 * hasIcon defaulting to true.
 */
package ru.belnolor.common.domain.entity

/**
 * Пример:
 * │ 📄 Информация о провозе животных  >  │
 */
data class CardUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String,
    val state: State,
    val action: UiBlockAction? = null,
    val hasIcon: Boolean = true
) : UiBlock(id) {

    enum class State {
        DEFAULT,
        ACTIVE,
        DISABLED
    }
}
