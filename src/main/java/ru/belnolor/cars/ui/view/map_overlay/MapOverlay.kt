/*
 * Defines the overlay drawn over the map. Setter methods push display state into it, and a single
 * callback is registered for its events. BottomInfo chooses exactly one bottom area: the free-cars
 * action, a tab bar, or nothing.
 */
package ru.belnolor.cars.ui.view.map_overlay

import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.presentation.data.ProfileBonusUiState
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData

internal interface MapOverlay {

    sealed interface BottomInfo {
        data class FreeCars(val freeCarsActionUiState: FreeCarsActionUiState) : BottomInfo
        data class BottomBar(val uiData: TabBarUiData) : BottomInfo
        data object Gone : BottomInfo
    }

    /**
     * Bottom padding is passed with every bottom state, Gone included.
     */
    fun showBottomInfo(bottomInfo: BottomInfo, bottomPadding: Int)

    fun showLocationState(locationState: LocationActionState)

    fun showProfileBonus(profileBonusUiState: ProfileBonusUiState)

    fun showBadge(data: BadgeNotificationData.Counter?)

    fun setChangeMyLocationVisibility(isVisible: Boolean)

    fun setFiltersVisibility(isVisible: Boolean)

    fun setMarketingHintVisibility(isVisible: Boolean)

    /**
     * The registered callback receives both inset changes and user actions.
     */
    fun setOnActionListener(callback: MapOverlayCallback)

    fun setSearchVisibility(isVisible: Boolean)

    fun setSupportActionVisibility(isVisible: Boolean)
}
