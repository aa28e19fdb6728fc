package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import ru.belnolor.common.domain.entity.UiBlockAction

/**
 * The action a tab bar item runs when tapped.
 */
data class TabBarAction(val item: UiBlockAction)
