/*
 * A snapshot of everything the overlay draws. It is marked @Immutable so Compose can skip
 * recomposition when an equal instance arrives. A null bonus, badge text or bottom state each mean
 * that part holds no data.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import androidx.compose.runtime.Immutable
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.common.domain.entity.LocationActionState

@Immutable
internal data class OverlayUiData(
    val isShowSupport: Boolean,
    val isShowMarketingHint: Boolean,
    val isShowSearch: Boolean,
    val isShowFilters: Boolean,
    val isShowChangeMyLocation: Boolean,
    val burgerBadgeText: String?,
    val bonus: Bonus?,
    val locationState: LocationActionState,
    val bottomState: BottomState?,
) {

    @Immutable
    data class Bonus(val text: String)

    @Immutable
    sealed interface BottomState {
        data class FreeCars(
            val uiData: FreeCarsActionUiState,
            val bottomPadding: Int,
        ) : BottomState
        data class TabBar(val uiData: TabBarUiData) : BottomState
    }
}
