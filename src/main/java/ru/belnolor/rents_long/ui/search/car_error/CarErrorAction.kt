/*
 * Button clicks from CarError, one for each error kind.
 */
package ru.belnolor.rents_long.ui.search.car_error

sealed interface CarErrorAction {
    data object Filters : CarErrorAction
    data object Network : CarErrorAction
}
