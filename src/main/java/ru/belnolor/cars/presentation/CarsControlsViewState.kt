/*
 * Describes what the cars screen's map controls show. It holds visibility flags for the loader,
 * navigation, support, hint, filters, location change and search, plus the bottom padding and an
 * optional message badge. A single BottomInfo variant decides what fills the bottom area.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.presentation.data.ProfileBonusUiState
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData

data class CarsControlsViewState(
    val isLoaderVisible: Boolean,
    val isNavigationVisible: Boolean,
    val isSupportVisible: Boolean,
    val profileBonusUiState: ProfileBonusUiState,
    val isMarketingHintVisible: Boolean,
    val isFiltersVisible: Boolean,
    val isChangeMyLocationVisible: Boolean,
    val locationActionState: LocationActionState,
    val bottomActionsPadding: Int,
    val isSearchVisible: Boolean,
    val messageCounterBadge: BadgeNotificationData.Counter?,
    val bottomInfo: BottomInfo
) {
    /**
     * Exactly one bottom variant applies at a time, so free-cars actions and the tab bar never
     * show together.
     */
    sealed interface BottomInfo {

        data class FreeCars(
            val freeCarsActionUiState: FreeCarsActionUiState
        ) : BottomInfo

        data class BottomBar(
            val uiData: TabBarUiData
        ) : BottomInfo

        /**
         * Nothing is shown in the bottom area.
         */
        data object Gone: BottomInfo
    }
}
