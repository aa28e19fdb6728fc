/*
 * Screen state holding only whether details are still loading.
 */
package ru.belnolor.poi.presentation

internal data class PoiDetailsViewState(
    val isDataLoading: Boolean,
)
