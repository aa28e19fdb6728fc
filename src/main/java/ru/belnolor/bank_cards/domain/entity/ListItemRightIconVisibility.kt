/*
 * Two singleton cases, which a when expression can match exhaustively.
 */
package ru.belnolor.bank_cards.domain.entity

sealed class ListItemRightIconVisibility {
    object All : ListItemRightIconVisibility()
    object Action : ListItemRightIconVisibility()
}
