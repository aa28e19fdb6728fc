/*
 * Holds what a Card shows: a required title, an optional subtitle and icon, and its state.
 */
package ru.belnolor.design_system.components.card

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class CardData(
    val title: ComponentText,
    val subTitle: ComponentText?,
    val state: CardState,
    val icon: ComponentIcon.Image?
)
