/*
 * Feeds sample OverlayUiData into Compose previews. One base state has every visibility flag on,
 * with no bonus, no badge and no bottom area. Each further sample copies that base and changes a
 * single field, so every preview isolates one variation. All tab items share the same Ok action.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.cars.R
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarAction
import ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar.TabBarUiData
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon

internal class OverlayPreviewProvider : PreviewParameterProvider<OverlayUiData> {

    /**
     * Location is the location state here, so variants that set Location again render the same as
     * this base.
     */
    private val baseData: OverlayUiData = OverlayUiData(
        isShowSupport = true,
        isShowMarketingHint = true,
        isShowSearch = true,
        isShowFilters = true,
        locationState = LocationActionState.Location,
        bonus = null,
        burgerBadgeText = null,
        isShowChangeMyLocation = true,
        bottomState = null,
    )

    /**
     * A single action instance is reused by every preview tab item.
     */
    private val okAction = UiBlockAction.Ok(
        actionId = "ok",
    )
    private val firstItem = TabBarUiData.Item(
        icon = ComponentIcon.Image.Drawable(R.drawable.ic_preview_tab),
        text = "Map",
        action = TabBarAction(okAction),
    )
    private val secondItem = TabBarUiData.Item(
        icon = ComponentIcon.Image.Drawable(R.drawable.ic_preview_tab),
        text = "List",
        action = TabBarAction(okAction),
    )

    /**
     * Produces five items, titled "Item 0" through "Item 4", for testing a full tab bar.
     */
    private fun buildItems() = ArrayList<TabBarUiData.Item>(5).apply {
        repeat(5) {
            add(
                TabBarUiData.Item(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_preview_tab),
                    text = "Item $it",
                    action = TabBarAction(okAction),
                )
            )
        }
    }

    /**
     * The getter builds a new sequence on each read. The order is: base, one tab, the other tab,
     * both tabs swapped, five tabs, free cars with zero padding, location, bonus "1000", and bonus
     * "0".
     */
    override val values: Sequence<OverlayUiData>
        get() = sequenceOf(
            baseData,
            baseData.copy(
                bottomState = OverlayUiData.BottomState.TabBar(TabBarUiData(listOf(firstItem))),
            ),
            baseData.copy(
                bottomState = OverlayUiData.BottomState.TabBar(TabBarUiData(listOf(secondItem))),
            ),
            baseData.copy(
                bottomState = OverlayUiData.BottomState.TabBar(
                    TabBarUiData(listOf(secondItem, firstItem))
                ),
            ),
            baseData.copy(
                bottomState = OverlayUiData.BottomState.TabBar(TabBarUiData(items = buildItems())),
            ),
            baseData.copy(
                bottomState = OverlayUiData.BottomState.FreeCars(
                    uiData = FreeCarsActionUiState.Visible(false, "text"),
                    bottomPadding = 0,
                ),
            ),
            baseData.copy(
                locationState = LocationActionState.Location,
            ),
            baseData.copy(
                bonus = OverlayUiData.Bonus("1000"),
            ),
            baseData.copy(
                bonus = OverlayUiData.Bonus("0"),
            ),
        )
}
