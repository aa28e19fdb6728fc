/*
 * Immutable screen state, made of a loading flag and the country rows to show.
 */
package ru.belnolor.authorization.presentation.country

internal data class CountrySelectionViewState(
    val isLoading: Boolean = false,
    val uiItems: List<CountryUiItem> = emptyList()
)
