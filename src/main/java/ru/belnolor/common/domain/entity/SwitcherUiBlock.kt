/*
 * Describes a toggle-row UI block that is switched off and clickable by default.
 */
package ru.belnolor.common.domain.entity

/**
 * The default background has a null color and a stroke whose color is also null.
 */
data class SwitcherUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String = "",
    val actionId: String = "",
    val isSwitched: Boolean = false,
    val isClickable: Boolean = true,
    val background: Background = Background(
        color = null,
        stroke = Background.Stroke(
            color = null,
        ),
    ),
) : UiBlock(id)
