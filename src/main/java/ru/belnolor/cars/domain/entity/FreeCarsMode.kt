/*
 * Free-cars mode as four singleton states, matched by identity or exhaustive when.
 */
package ru.belnolor.cars.domain.entity

sealed class FreeCarsMode {
    object Off : FreeCarsMode()
    object On : FreeCarsMode()
    object NotAllowed : FreeCarsMode()
    object AwaitingOn : FreeCarsMode()
}
