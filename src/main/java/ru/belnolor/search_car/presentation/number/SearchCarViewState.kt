package ru.belnolor.search_car.presentation.number

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The search-by-number list: the number input and the button that opens the car.
 */
data class SearchCarViewState(val items: List<UiData>) {

    fun withItems(items: List<UiData>): SearchCarViewState = copy(items = items)
}
