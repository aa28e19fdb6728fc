/*
 * Renders the search screen: class and option recycler lists, an action label, and the choose-car
 * toggle state.
 */
package ru.belnolor.search.presentation.search

import ru.belnolor.util.android.utils.recycler.UiData

data class SearchViewState(
    val classesUiItems: List<UiData>,
    val optionsUiItems: List<UiData>,
    val action: String,
    val chooseCarState: ChooseCarState
) {
    data class ChooseCarState(val checked: Boolean, val clickable: Boolean)
}
