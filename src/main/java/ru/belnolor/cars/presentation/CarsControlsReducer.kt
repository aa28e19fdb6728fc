/*
 * Turns each CarsControlsViewPayload into a CarsControlsViewState for the cars screen controls.
 * Most flags are gated by the payload's showControls. The profile, bonus balance, selected car and
 * menu are read synchronously from the injected sources on every reduce call. The free-cars state
 * is computed first and then decides whether the bottom area shows that button, the tab bar or
 * nothing. Each reduce call also publishes the mapped location action state as a side effect.
 */
package ru.belnolor.cars.presentation

import ru.belnolor.cars.R
import ru.belnolor.cars.domain.entity.CarsSearchData
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStatePublisher
import ru.belnolor.cars.presentation.data.CarsNavigationMode
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.presentation.data.ProfileBonusUiState
import ru.belnolor.cars.presentation.mapper.LocationActionMapper
import ru.belnolor.cars.presentation.mapper.tabbar.TabBarMenuUiMapper
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletType

internal class CarsControlsReducer(
    private val mapLocationStatePublisher: CarsMapLocationStatePublisher,
    private val resourceManager: ResourceManager,
    private val locationActionMapper: LocationActionMapper,
    private val carFocusObserver: CarFocusObserver,
    private val menuStateObserver: MenuStateObserver,
    private val getProfileInteractor: GetProfileInteractor,
    private val walletBalanceProvider: WalletBalanceProvider,
    private val tabBarMenuUiMapper: TabBarMenuUiMapper,
) {
    /**
     * Sets the initial state before any payload arrives. Its bottom info is a FreeCars entry
     * holding Gone, which reduce itself never produces, because reduce maps a Gone free-cars state
     * to the tab bar or to BottomInfo.Gone.
     */
    fun defaultState() = CarsControlsViewState(
        isLoaderVisible = false,

        isNavigationVisible = true,
        isSupportVisible = false,
        profileBonusUiState = ProfileBonusUiState.Gone,
        isMarketingHintVisible = true,

        isSearchVisible = false,
        isFiltersVisible = true,
        isChangeMyLocationVisible = false,
        locationActionState = LocationActionState.Gone,

        bottomActionsPadding = 0,

        messageCounterBadge = null,

        bottomInfo = initialBottomInfo(),
    )

    /**
     * All twelve fields set in defaultState are overwritten here, so those fields never depend on
     * current. Example: showControls false hides navigation, hint, filters, search,
     * change-location, support and bonus, yet bottomInfo still follows the free-cars state.
     */
    fun reduce(
        current: CarsControlsViewState,
        controlsPayload: CarsControlsViewPayload,
    ): CarsControlsViewState = with(controlsPayload) {
        val isControlsVisible = showControls

        // Runs on every reduce, so the location state is published whether or not the controls are
        // visible.
        val locationAction = getLocationAction(controlsPayload, isControlsVisible)
        current.copy(
            isLoaderVisible = false,
            isNavigationVisible = isControlsVisible,
            isSupportVisible = isControlsVisibleFor(controlsPayload),
            profileBonusUiState = getProfileBonusState(controlsPayload),
            isMarketingHintVisible = isControlsVisible,
            isFiltersVisible = shouldShowFilters(
                isShowFilters = controlsPayload.showFilters,
                isShowControls = isControlsVisible,
            ),
            isChangeMyLocationVisible = isLocationActionAllowed(controlsPayload),
            locationActionState = locationAction,
            bottomActionsPadding = controlsPayload.bottomActionsPadding,
            isSearchVisible = isSearchVisible(
                searchData = controlsPayload.controlsData.searchData,
                isShowControls = isControlsVisible,
            ),
            messageCounterBadge = toBadgeCounter(controlsPayload.unreadMessagesCount),
            bottomInfo = toBottomInfo(getFreeCarsState(controlsPayload)),
        )
    }

    /**
     * The bonus is shown only when controls are visible, the profile is not B2B and the bonus
     * balance is non-empty. A missing or non-bonus wallet balance becomes an empty string and
     * hides it.
     */
    private fun getProfileBonusState(payload: CarsControlsViewPayload): ProfileBonusUiState {
        val isControlsVisible = payload.showControls
        val isB2bProfile = isProfileFlagged()
        val balance = getBonusBalance()?.balance.orEmpty()

        return when {
            isControlsVisible && !isB2bProfile && balance.isNotEmpty() -> {
                ProfileBonusUiState.Visible(balance.toComponentText())
            }

            else -> ProfileBonusUiState.Gone
        }
    }

    /**
     * Yields null when the balance for WalletType.BONUS is not a WalletBalance.Bonus instance.
     */
    private fun getBonusBalance() =
        walletBalanceProvider.getBalance(WalletType.BONUS) as? WalletBalance.Bonus

    private fun getLocationAction(
        controlsPayload: CarsControlsViewPayload,
        isShowControls: Boolean,
    ): LocationActionState {
        val state = locationActionMapper.mapActionState(controlsPayload)
        // The real mapped state is published even when Gone is returned below for hidden controls.
        mapLocationStatePublisher.publishLocationState(state)

        return if (isShowControls) {
            state
        } else {
            LocationActionState.Gone
        }
    }

    private fun isLocationActionAllowed(controlsPayload: CarsControlsViewPayload): Boolean {
        return with(controlsPayload) {
            // Change-my-location is offered only when there is no rent car location, the data is
            // ready and the controls are shown.
            rentCarLocation == null && dataReadyState.isReady && controlsPayload.showControls
        }
    }

    private fun shouldShowFilters(
        isShowFilters: Boolean,
        isShowControls: Boolean,
    ): Boolean = isShowFilters && isShowControls

    private fun isSearchVisible(searchData: CarsSearchData?, isShowControls: Boolean) =
        isShowControls && searchData != null

    /**
     * The first matching case wins. Active navigation hides the button whatever the mode. Off
     * shows it idle and AwaitingOn shows it loading, both with the off label. On shows the on
     * label only when no car is selected. Example: On with a selected car id falls through to
     * Gone.
     */
    private fun getFreeCarsState(payload: CarsControlsViewPayload): FreeCarsActionUiState {
        val freeCarsMode = payload.freeCarsMode
        val isAllowedNavigation =
            (payload.navigationMode as? CarsNavigationMode.Allowed)?.active.orFalse()

        val isAnyCarSelected = carFocusObserver.getSelectedCarId() != null

        return when {
            // Hidden while navigation is active
            isAllowedNavigation -> FreeCarsActionUiState.Gone

            freeCarsMode is FreeCarsMode.Off -> {
                FreeCarsActionUiState.Visible(false, resourceManager.getString(R.string.free_cars_action_off))
            }
            freeCarsMode is FreeCarsMode.AwaitingOn -> {
                FreeCarsActionUiState.Visible(true, resourceManager.getString(R.string.free_cars_action_off))
            }

            !isAnyCarSelected && freeCarsMode is FreeCarsMode.On -> FreeCarsActionUiState.Visible(
                loading = false, resourceManager.getString(R.string.free_cars_action_on)
            )

            else -> FreeCarsActionUiState.Gone
        }
    }

    /**
     * A visible free-cars state takes the bottom area. Otherwise the tab bar is built from the
     * current menu data, or nothing is shown when that bar has no items.
     */
    private fun toBottomInfo(
        freeCarsState: FreeCarsActionUiState,
    ) = when (freeCarsState) {
        is FreeCarsActionUiState.Gone -> {
            val menuData = getMenuData()
            val uiData = tabBarMenuUiMapper.map(menuData)

            if (uiData.items.isNotEmpty()) {
                CarsControlsViewState.BottomInfo.BottomBar(uiData)
            } else {
                CarsControlsViewState.BottomInfo.Gone
            }
        }
        is FreeCarsActionUiState.Visible -> CarsControlsViewState.BottomInfo.FreeCars(freeCarsState)
    }

    /**
     * Zero unread messages removes the badge; any other count, such as 3, becomes Counter(3).
     */
    private fun toBadgeCounter(count: Int) =
        if (count == 0) {
            null
        } else {
            BadgeNotificationData.Counter(count)
        }

    private fun initialBottomInfo() = CarsControlsViewState
        .BottomInfo
        .FreeCars(freeCarsActionUiState = FreeCarsActionUiState.Gone)

    private fun getMenuData(): MenuData? {
        return menuStateObserver.get()
    }

    private fun isProfileFlagged(): Boolean {
        return getProfileInteractor.getUserData()?.isB2b.orFalse()
    }

    /**
     * Support is shown only for a B2B profile while the controls are visible, the opposite of the
     * bonus balance, which is hidden for B2B.
     */
    private fun isControlsVisibleFor(payload: CarsControlsViewPayload): Boolean =
        payload.showControls && isProfileFlagged()
}
