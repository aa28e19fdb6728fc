/*
 * Lists the fifteen display styles an action button may take; ActionButtonUiBlock defaults to
 * DAY_PRIMARY when none is given.
 */
package ru.belnolor.common.domain.entity.action_button

/**
 * Класс, соответствующий стилям отображения виджета ActionButton
 */
enum class ActionButtonUiBlockStyle {
    WHITE,
    BLACK,
    MINT,
    BORDERLESS,
    SMOKY,
    DAY_PRIMARY,
    DAY_SECONDARY,
    DAY_TERTIARY,
    NIGHT_PRIMARY,
    NIGHT_SECONDARY,
    NIGHT_TERTIARY,
    NIGHT_DARK,
    LEVITATE,
    PRIMARY_DISABLED,
    INVERT,
}
