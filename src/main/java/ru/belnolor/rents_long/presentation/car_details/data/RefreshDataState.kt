/*
 * Tracks the refresh progress that the UI mappers branch on.
 */
package ru.belnolor.rents_long.presentation.car_details.data

sealed interface RefreshDataState {
    data object Loading : RefreshDataState
    data object Loaded : RefreshDataState
    data object Error : RefreshDataState
}
