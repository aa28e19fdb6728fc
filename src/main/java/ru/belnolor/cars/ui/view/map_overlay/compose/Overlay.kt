/*
 * Draws the map overlay as a full-screen column with a top bar, a column of side buttons and an
 * optional bottom panel, and turns every tap or shake into a MapOverlayAction passed to onAction.
 * TopItems and MiddleItems measure themselves after each layout and write the space they cover
 * into the shared OverlayState as top, left and right insets. Each callback copies the current
 * value and changes only its own fields, so the two writers do not erase each other. The location
 * control is placed in only one spot, chosen by the bottom state.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ru.belnolor.cars.R
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayAction
import ru.belnolor.cars.ui.view.map_overlay.compose.bonus.Bonus
import ru.belnolor.cars.ui.view.map_overlay.compose.bonus.widget.BonusToggleWidget
import ru.belnolor.cars.ui.view.map_overlay.compose.filters.Filters
import ru.belnolor.cars.ui.view.map_overlay.compose.free_cars.FreeCars
import ru.belnolor.cars.ui.view.map_overlay.compose.icons.BurgerIcon
import ru.belnolor.cars.ui.view.map_overlay.compose.marketing_hint.MarketingHint
import ru.belnolor.cars.ui.view.map_overlay.compose.shaker.Shaker
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBar
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.components.compose.Location
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.roundToPx
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.extensions.pxToDp

@Composable
internal fun Overlay(
    data: OverlayUiData,
    modifier: Modifier = Modifier,
    state: OverlayState = rememberOverlayState(),
    onAction: (MapOverlayAction) -> Unit,
) {
    // Each dp value here is used twice: as real padding on the column, and turned into pixels for
    // the inset sums in TopItems and MiddleItems.
    val bottomPadding = 8.dp
    val horizontalPadding = 20.dp
    val middlePadding = 20.dp

    val bottomUiState = data.bottomState
    // These two takeIf checks route data.locationState to one spot at most. It goes beside the
    // free cars panel when the bottom state is FreeCars, and to the side button column otherwise,
    // including when bottomState is null. If locationState is null, neither spot shows it.
    val locationActionState = data.locationState?.takeIf {
        bottomUiState !is OverlayUiData.BottomState.FreeCars
    }
    val locationActionStateBottom = data.locationState?.takeIf {
        bottomUiState is OverlayUiData.BottomState.FreeCars
    }

    // SpaceBetween pins the top items to the top and the bottom items to the bottom, with the
    // middle row between them. The system bar paddings keep all three off the status and
    // navigation bars.
    Column(
        modifier = modifier
            .statusBarsPadding()
            .navigationBarsPadding()
            .fillMaxSize()
            .padding(horizontal = horizontalPadding, vertical = bottomPadding),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        TopItems(
            burgerBadgeText = data.burgerBadgeText,
            isShowSupport = data.isShowSupport,
            isShowMarketingHint = data.isShowMarketingHint,
            bonus = data.bonus,
            padding = bottomPadding.value.roundToPx(),
            overlayState = state,
            onAction = onAction,
        )
        MiddleItems(
            isShowSearch = data.isShowSearch,
            isShowFilters = data.isShowFilters,
            isShowChangeMyLocation = data.isShowChangeMyLocation,
            locationState = locationActionState,
            isShowMarketingHint = data.isShowMarketingHint,
            padding = middlePadding.value.roundToPx(),
            overlayState = state,
            onAction = onAction,
        )
        BottomItems(
            state = bottomUiState,
            locationState = locationActionStateBottom,
            onAction = onAction,
        )
    }
}

@Composable
private fun MiddleItems(
    isShowSearch: Boolean,
    isShowFilters: Boolean,
    isShowChangeMyLocation: Boolean,
    locationState: LocationActionState?,
    isShowMarketingHint: Boolean,
    padding: Int,
    overlayState: OverlayState,
    onAction: (MapOverlayAction) -> Unit,
) {
    // This is a fixed 16 converted to pixels, not the measured status bar inset. It is added to
    // every inset reported below.
    val statusBarHeight = 16f.roundToPx()
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // With SpaceBetween, the Shaker comes first and the button column is pushed to the far end
        // of the row.
        Shaker(onShake = { onAction(MapOverlayAction.ChallengeShake(it)) })
        // The right inset always includes the column width, while the left inset leaves it out
        // when the marketing hint is shown. For example, with padding 60, statusBarHeight 48 and
        // width 144 pixels, right is 252 and left is 252, or 108 with the hint.
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // Reports the space taken by the side buttons to the map insets
                    overlayState.state.value = overlayState.state.value.copy(
                        left = if (isShowMarketingHint) padding + statusBarHeight
                        else padding + statusBarHeight + it.size.width,
                        right = padding + statusBarHeight + it.size.width,
                    )
                },
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The buttons stack from top to bottom as geo, filters, search and location, with each
            // shown only when its flag or state allows.
            if (isShowChangeMyLocation) {
                IconButton(
                    state = IconState.Geo,
                    onClick = { onAction(MapOverlayAction.MoveToAddress) },
                )
            }
            if (isShowFilters) {
                Filters(onClick = { onAction(MapOverlayAction.Filters) })
            }
            if (isShowSearch) {
                IconButton(
                    state = IconState.Search,
                    modifier = Modifier.testTag("cars_screen_search_car_button"),
                    onClick = { onAction(MapOverlayAction.Search) },
                )
            }

            locationState?.let {
                Location(
                    state = it,
                    onAction = { state -> onAction(MapOverlayAction.Location(state)) },
                )
            }
        }
    }
}

@Composable
private fun TopItems(
    burgerBadgeText: String?,
    isShowSupport: Boolean,
    isShowMarketingHint: Boolean,
    bonus: OverlayUiData.Bonus?,
    padding: Int,
    overlayState: OverlayState,
    onAction: (MapOverlayAction) -> Unit,
) {
    // The top inset counts the measured height of this column only when the marketing hint is
    // shown. Otherwise it is just padding plus the fixed 16, and the row height is not counted.
    val statusBarHeight = 16f.roundToPx()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned {
                // Reports the space taken by the top bar to the map insets
                overlayState.state.value = overlayState.state.value.copy(
                    top = if (isShowMarketingHint) padding + it.size.height + statusBarHeight
                    else padding + statusBarHeight,
                )
            },
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex 2 draws the hint above its siblings in this column.
        if (isShowMarketingHint) {
            MarketingHint(
                modifier = Modifier.zIndex(2f),
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            BurgerIcon(
                badgeText = burgerBadgeText,
                onClick = { onAction(MapOverlayAction.Burger) },
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (isShowSupport) {
                    IconButton(
                        painter = painterResource(R.drawable.k),
                        onClick = { onAction(MapOverlayAction.Support) },
                    )
                }

                // BonusItem is reached only with a non-null bonus, so a null bonus hides both the
                // toggle widget and the plain bonus, whatever the feature flag says.
                bonus?.let {
                    BonusItem(bonus = it, onAction = onAction)
                }
            }
        }
    }
}

@Composable
private fun BonusItem(bonus: OverlayUiData.Bonus?, onAction: (MapOverlayAction) -> Unit) {
    // When the MapBonusSwitcher feature is on, the toggle widget is shown and gets neither the
    // bonus text nor onAction. When it is off, the plain Bonus shows the text and sends
    // ProfileBonus on click.
    if (Feature.MapBonusSwitcher.isEnabled()) {
        BonusToggleWidget(modifier = Modifier.zIndex(1f))
    } else {
        bonus?.let {
            Bonus(
                text = bonus.text,
                onClick = { onAction(MapOverlayAction.ProfileBonus) },
            )
        }
    }
}

@Composable
private fun ColumnScope.BottomItems(
    state: OverlayUiData.BottomState?,
    locationState: LocationActionState?,
    onAction: (MapOverlayAction) -> Unit,
) {
    // A null bottom state draws a 72 dp spacer instead, so the bottom of the column still takes up
    // space.
    state?.let {
        when (it) {
            is OverlayUiData.BottomState.TabBar -> {
                // The inner lambda's it is the clicked tab item, not the bottom state, and it is
                // wrapped into a TabBarItem action.
                TabBar(
                    state = it.uiData,
                    onAction = { onAction(MapOverlayAction.TabBarItem(it.item)) },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            }
            is OverlayUiData.BottomState.FreeCars -> {
                // The bottomPadding pixels are converted to dp and 20 dp is added. For example, a
                // pxToDp result of 50 gives a bottom padding of 70 dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = it.bottomPadding.pxToDp().dp + 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Clipping comes before clickable, so the ripple and the touch area follow the
                    // rounded corners of the panel.
                    FreeCars(
                        state = it.uiData,
                        modifier = Modifier
                            .clip(AppTheme.shape.roundCornerMedium)
                            .clickable {
                                onAction(MapOverlayAction.FreeCars)
                            },
                    )
                    // This is the location control that Overlay moves out of the side column while
                    // free cars are shown; it sits at the far end of this row.
                    locationState?.let {
                        Location(
                            state = it,
                            onAction = { state -> onAction(MapOverlayAction.Location(state)) },
                        )
                    }
                }
            }
        }
    } ?: Spacer(Modifier.height(72.dp))
}
