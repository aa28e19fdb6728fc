package ru.belnolor.settings.presentation.settings

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.design_system.compose.list_item.ListItemUiData

/**
 * The settings screen: its title and the list's state; the loaded list is its sections of rows.
 */
data class SettingsViewState(
    val title: String,
    val screenState: ScreenState<Data>,
) {

    data class Data(val items: List<List<ListItemUiData>>)
}
