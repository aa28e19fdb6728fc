/*
 * Three card states that Card.setData maps to selected and enabled flags.
 */
package ru.belnolor.design_system.components.card

sealed class CardState {
    object Default : CardState()
    object Active : CardState()
    object Disabled : CardState()
}
