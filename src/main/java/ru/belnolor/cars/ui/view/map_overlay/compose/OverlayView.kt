/*
 * A Compose-backed Android view that implements MapOverlay for the host screen. Every setter from
 * the host replaces one immutable OverlayUiData snapshot held in a MutableState, and Content
 * recomposes to render Overlay with the new snapshot. User actions raised by Overlay go through
 * postAction to the callback given to setOnActionListener, and insets read from the overlay state
 * go to that same callback. Nothing is delivered until a callback is set.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import org.koin.core.component.KoinComponent
import ru.belnolor.cars.presentation.data.ProfileBonusUiState
import ru.belnolor.cars.ui.view.map_overlay.MapOverlay
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayAction
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayCallback
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.design_system.components.badge_notification.BadgeFormatter
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.theme.AppTheme

internal class OverlayView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : AbstractComposeView(context, attributeSet), MapOverlay, KoinComponent {

    private val badgeFormatter = BadgeFormatter()

    private var actionListener: MapOverlayCallback? = null

    /**
     * The starting snapshot stays in place until the host calls the setters. Only the marketing
     * hint is shown; the location action is Gone, and there is no bottom block, badge or bonus.
     */
    private val uiDataState: MutableState<OverlayUiData> = mutableStateOf(
        OverlayUiData(
            isShowFilters = false,
            isShowSearch = false,
            isShowChangeMyLocation = false,
            isShowSupport = false,
            isShowMarketingHint = true,
            burgerBadgeText = null,
            bottomState = null,
            locationState = LocationActionState.Gone,
            bonus = null,
        )
    )

    @Composable
    override fun Content() {
        val overlayState = rememberOverlayState()
        AppTheme {
            Overlay(
                data = uiDataState.value,
                state = overlayState,
                onAction = ::postAction,
            )
            // This runs inside AppTheme after Overlay, so the listener hears about insets on every
            // composition of Content.
            MarketingHintSideEffect(overlayState)
        }
    }

    override fun setOnActionListener(callback: MapOverlayCallback) {
        actionListener = callback
    }

    override fun setMarketingHintVisibility(isVisible: Boolean) {
        uiDataState.update { state ->
            state.copy(isShowMarketingHint = isVisible)
        }
    }

    override fun setChangeMyLocationVisibility(isVisible: Boolean) {
        uiDataState.update { state ->
            state.copy(isShowChangeMyLocation = isVisible)
        }
    }

    override fun setSupportActionVisibility(isVisible: Boolean) {
        uiDataState.update { state ->
            state.copy(isShowSupport = isVisible)
        }
    }

    override fun setFiltersVisibility(isVisible: Boolean) {
        uiDataState.update { state ->
            state.copy(isShowFilters = isVisible)
        }
    }

    override fun setSearchVisibility(isVisible: Boolean) {
        uiDataState.update { state ->
            state.copy(isShowSearch = isVisible)
        }
    }

    override fun showLocationState(locationState: LocationActionState) {
        uiDataState.update { state ->
            state.copy(locationState = locationState)
        }
    }

    /**
     * Any BottomInfo other than BottomBar or FreeCars maps to null, which clears the bottom block.
     * bottomPadding is kept only for FreeCars and is ignored for the tab bar.
     */
    override fun showBottomInfo(bottomInfo: MapOverlay.BottomInfo, bottomPadding: Int) {
        val bottomState = when (bottomInfo) {
            is MapOverlay.BottomInfo.BottomBar ->
                OverlayUiData.BottomState.TabBar(bottomInfo.uiData)
            is MapOverlay.BottomInfo.FreeCars ->
                OverlayUiData.BottomState.FreeCars(bottomInfo.freeCarsActionUiState, bottomPadding)
            else -> null
        }
        uiDataState.update { state ->
            state.copy(bottomState = bottomState)
        }
    }

    /**
     * The bonus button appears only when the state is Visible and its count is non-null. A Visible
     * state with a null count clears it just like a hidden state does.
     */
    override fun showProfileBonus(profileBonusUiState: ProfileBonusUiState) {
        uiDataState.update { state ->
            state.copy(
                bonus = profileBonusUiState
                    .let { it as? ProfileBonusUiState.Visible }
                    ?.let { it.count?.value }
                    ?.let { OverlayUiData.Bonus(text = it) }
            )
        }
    }

    /**
     * If no callback has been set yet, the action is silently dropped.
     */
    private fun postAction(action: MapOverlayAction) {
        actionListener?.onAction(action)
    }

    /**
     * A null counter or a null count removes the burger badge. Otherwise the text comes from
     * badgeFormatter.
     */
    override fun showBadge(counter: BadgeNotificationData.Counter?) {
        uiDataState.update { state ->
            state.copy(
                burgerBadgeText = counter
                    ?.count
                    ?.let { count -> badgeFormatter.format(count) },
            )
        }
    }

    @Composable
    private fun MarketingHintSideEffect(overlayState: OverlayState) {
        val insets = overlayState.state.value
        // The callback is made directly in composition rather than inside an effect. The listener
        // can therefore get the same insets more than once, and a listener set after the last
        // composition gets nothing until the next one.
        actionListener?.onInsetsChanged(insets)
    }

    /**
     * Each setter copies the current snapshot with one field changed and writes it back whole.
     * Fields set by earlier calls are kept, and Compose sees a new value.
     */
    private fun <T> MutableState<T>.update(block: (T) -> T) {
        value = block(value)
    }

}
