/*
 * Immutable snapshot that the filters widget view model copies and maps to UI data.
 */
package ru.belnolor.search.presentation.widget

data class FiltersWidgetViewState(
    val visible: Boolean,
    val hint: Boolean,
    val activeState: ActiveState,
    val hasText: Boolean,
) {
    enum class ActiveState {
        RADAR, FILTER, NONE
    }
}
