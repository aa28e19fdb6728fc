/*
 * Builds the bottom-sheet content for picking tour regions from a domain tour item and the region
 * ids already selected. createTour stacks a hint row, a fixed spacer and one grey row per region,
 * with thin dividers only between regions. It then picks the buttons: reset and show when any
 * region is selected, close alone when none is. Region rows carry the region itself as click
 * payload, while the hint row carries the hint's action. mapHeader passes the header to the shared
 * bottom-sheet header mapper, so callers use it after createTour to render the title block.
 */
package ru.belnolor.search.presentation.tour.mapper

import ru.belnolor.cars.domain.entity.DelikTourHint
import ru.belnolor.cars.domain.entity.DelikTourItem
import ru.belnolor.cars.domain.entity.DelikTourRegion
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.search.R
import ru.belnolor.search.presentation.tour.data.TitledDetailsTour
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

public class DelikTourUiDataMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val resourceManager: ResourceManager,
) {
    /**
     * Selected ids affect only the check marks on region rows and the choice of buttons; the
     * header and the order of rows do not depend on them.
     */
    public fun createTour(
        tourItem: DelikTourItem,
        selectedRegionIds: List<String>,
    ): TitledDetailsTour {
        // An empty list counts as no selection, which gives the single close button; one or more
        // ids gives the reset and show pair.
        val needCleanSelection = selectedRegionIds.isNotEmpty()
        val headerBlock = HeaderUiBlock(tourItem.title, tourItem.subTitle)
        // The three calls fix the on-screen order: hint first, then the spacer, then the regions.
        // Swapping them reorders the sheet.
        val contentUiData = buildList<UiData> {
            this.addHintItem(tourItem.hint)
            this.addSpaceItem()
            this.addRegionItems(tourItem.regions, selectedRegionIds)
        }
        // Each button uses one string as its widget id, its button id and its click id, so a click
        // handler can only tell the buttons apart by "id_reset", "id_show" or "id_close".
        val btnUiData = if (needCleanSelection) {
            listOf(
                ActionButtonWidgetUiData(
                    id = "id_reset",
                    buttonData = SecondaryButtonMainUiData(
                        id = "id_reset",
                        secondaryButtonMainData = SecondaryButtonMainData.Content(
                            title = resourceManager.getString(R.string.delik_tour_reset).toComponentText(),
                            enabled = true,
                        ),
                        padding = ComponentPadding.zeroPadding,
                        clickData = ClickData(
                            id = "id_reset",
                        ),
                    ),
                    sidePadding = 0,
                ),
                ActionButtonWidgetUiData(
                    id = "id_show",
                    buttonData = PrimaryButtonUiData(
                        id = "id_show",
                        primaryButtonData = PrimaryButtonData.Content(
                            style = PrimaryButtonStyle.primaryStyle(),
                            title = resourceManager.getString(R.string.delik_tour_show).toComponentText(),
                            enabled = true,
                        ),
                        padding = ComponentPadding.zeroPadding,
                        clickData = ClickData(
                            id = "id_show",
                        ),
                    ),
                    sidePadding = 0,
                ),
            )
        } else {
            listOf(
                ActionButtonWidgetUiData(
                    id = "id_close",
                    buttonData = SecondaryButtonMainUiData(
                        id = "id_close",
                        secondaryButtonMainData = SecondaryButtonMainData.Content(
                            title = resourceManager.getString(R.string.delik_tour_close).toComponentText(),
                            enabled = true,
                        ),
                        padding = ComponentPadding.zeroPadding,
                        clickData = ClickData(
                            id = "id_close",
                        ),
                    ),
                    sidePadding = 0,
                ),
            )
        }
        // The header stays a plain HeaderUiBlock here; it becomes bottom-sheet header data only
        // through mapHeader.
        return TitledDetailsTour(
            headerBlock = headerBlock,
            contentBlocks = contentUiData,
            actionsBlocks = btnUiData,
        )
    }

    /**
     * Adds no logic of its own; the result depends only on the shared header mapper.
     */
    public fun mapHeader(headerUiBlock: HeaderUiBlock): BottomSheetHeaderData =
        bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(headerUiBlock)

    /**
     * Appends one row per region, in the given order, and a divider after every row except the
     * last. For three regions this gives row, divider, row, divider, row, which is five items. An
     * empty region list adds nothing.
     */
    private fun MutableList<UiData>.addRegionItems(
        delikTourRegions: List<DelikTourRegion>,
        selectedRegionIds: List<String>,
    ) {
        // The total feeds both the section lookup and the last-row check. A size of zero never
        // reaches either, because forEachIndexed does not run on an empty list.
        val totalSize = delikTourRegions.size
        delikTourRegions.forEachIndexed { index, regionItem ->
            val isRegionSelected = selectedRegionIds.contains(regionItem.id)
            val uiData =
                ListItemBigUiData(
                    id = regionItem.id,
                    listItemBigData =
                        ListItemBigData(
                            style =
                                ListItemBigStyle.Grey(
                                    section = ListItemSectionBuilder.sectionFor(index, totalSize),
                                ),
                            titlePrimary = regionItem.name.toComponentText(),
                            iconSecondary = if (isRegionSelected) {
                                // Only selected regions get the done drawable; unselected rows
                                // have no secondary icon.
                                ComponentIcon.Image.Drawable(R.drawable.f_general_little_done)
                            } else {
                                null
                            },
                        ),
                    padding = ComponentPadding.horizontalPadding,
                    clickData =
                        ClickData(
                            id = "id_region",
                            payload = regionItem,
                        ),
                )
            this.addItem { uiData }
            // No divider after the last region
            if (index != totalSize.minus(1)) {
                this.addItem {
                    // The divider id comes from the region id, so two regions that share an id
                    // also produce dividers with the same id.
                    DividerUiData(
                        id = "id_divider_${regionItem.id}",
                        dividerData =
                            DividerData.Thin(
                                margin = Dimens.dimen20,
                                backgroundColor = uiData.listItemBigData.style.divider,
                            ),
                        padding = ComponentPadding.horizontalPadding,
                    )
                }
            }
        }
    }

    /**
     * Adds the single hint row in the Alone section, apart from the region group.
     */
    private fun MutableList<UiData>.addHintItem(delikTourHint: DelikTourHint) {
        this.addItem {
            ListItemBigUiData(
                id = delikTourHint.toString(),
                listItemBigData =
                    ListItemBigData(
                        style = ListItemBigStyle.Grey(section = ListItemSection.Alone),
                        titlePrimary = delikTourHint.title.toComponentText(),
                        iconPrimary = ComponentIcon.Image.Url(delikTourHint.iconUrl),
                        iconSecondary = ComponentIcon.Image.Drawable(R.drawable.ic_tour_hint_trailing),
                    ),
                padding = ComponentPadding.horizontalPadding,
                clickData =
                    ClickData(
                        id = delikTourHint.title,
                        payload = delikTourHint.action,
                    ),
            )
        }
    }

    /**
     * Adds the fixed gap of dimen20 between the hint row and the first region row.
     */
    private fun MutableList<UiData>.addSpaceItem() {
        this.addItem {
            SpaceUiData(size = Dimens.dimen20)
        }
    }

    public companion object
}
