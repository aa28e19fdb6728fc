package ru.belnolor.search.ui.widget.compose

/**
 * What the map's filters button shows: the plain button, the button with filters on, the radar
 * searching, or nothing (a user whose rentals are denied sees no button).
 */
sealed interface FiltersWidgetUiData {
    data object Simple : FiltersWidgetUiData
    data object Filter : FiltersWidgetUiData
    data object Radar : FiltersWidgetUiData
    data object Gone : FiltersWidgetUiData
}
