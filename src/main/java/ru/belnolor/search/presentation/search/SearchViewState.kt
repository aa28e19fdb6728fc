package ru.belnolor.search.presentation.search

data class SearchViewState(
    val classesUiItems: List<Any>,
    val optionsUiItems: List<Any>,
    val action: String,
    val chooseCarState: ChooseCarState
) {
    /**
     * Chosen-car toggle state, with checked and clickable tracked separately.
     */
    data class ChooseCarState(val checked: Boolean, val clickable: Boolean)
}
