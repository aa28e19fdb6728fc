/*
 * Builds the list rows of the incident dialog from IncidentData and finds which row or chip should
 * appear selected. buildIncidentItems walks the incidents in order and gives each shown incident
 * an item row followed by a 14-space spacer. It shows every incident when no group is selected and
 * only that group's incidents otherwise. Whether a row is selected is decided by
 * IncidentDialogCommonUIDataMapper and stored in the row's isEnabled flag, which
 * findSelectedItemIndex later reads back.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog

import android.graphics.Color
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.components.chip_40.Chip40Style
import ru.belnolor.design_system.components.chip_40.delegate.Chip40UiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.presentation.ride_route.data.IncidentDialogItemData
import ru.belnolor.rents_history.presentation.ride_route.data.IncidentDialogItemUIData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class IncidentDialogItemUIDataMapper(
    private val resourceManager: ResourceManager,
    private val commonMapper: IncidentDialogCommonUIDataMapper,
) {
    /**
     * Returns the position of the first chip whose style equals the selected chip style, counted
     * in the whole mixed list rather than among chips only. For [space, default chip, selected
     * chip] it returns 2. It returns null when no chip is selected or the list holds no chips.
     */
    fun findSelectedChipIndex(headerContentData: List<Any>): Int? {
        val selectedUpdatedIncidents =
            headerContentData.filterIsInstance<Chip40UiData>()
                .firstOrNull { it.chip40Data.style == Chip40Style.selectedStyle() }
        return if (selectedUpdatedIncidents != null) {
            // indexOf matches by equality, so if an earlier entry equals the found chip, that
            // earlier position is returned.
            headerContentData.indexOf(selectedUpdatedIncidents)
        } else {
            null
        }
    }

    fun buildIncidentItems(
        incidents: IncidentData,
        selectedIncidentId: String?,
        selectedGroupId: String?,
    ): List<UiData> =
        buildList {
            // Output keeps the order of incidents.items, and an empty items list gives an empty
            // result.
            incidents.items.forEach { incident ->
                if (selectedGroupId == null) {
                    // With no group selected every incident is shown, and the selection check gets
                    // a null group.
                    addItemsWithoutGroup(this, incident, selectedIncidentId)
                } else {
                    addSelectedGroupItems(this, selectedGroupId, incident, selectedIncidentId)
                }
            }
        }

    /**
     * Finds the first IncidentDialogItemUIData whose isEnabled is true, which createItemUiData
     * sets from the selection result, and returns its index in the full list including spacers.
     * With rows [item, space, enabled item, space] the result is 2, and null means nothing is
     * selected.
     */
    fun findSelectedItemIndex(contentData: List<Any>): Int? {
        val selectedItem =
            contentData
                .filterIsInstance<IncidentDialogItemUIData>()
                .firstOrNull { it.incidentDialogItemData.isEnabled }
        return if (selectedItem != null) {
            contentData.indexOf(selectedItem)
        } else {
            null
        }
    }

    private fun addSelectedGroupItems(
        list: MutableList<UiData>,
        selectedGroupId: String?,
        item: IncidentData.Item,
        selectedIncidentId: String?,
    ) {
        // Incidents of other groups add nothing, not even their spacer.
        if (selectedGroupId == item.groupId) {
            // Both ids are passed to the common selection check, as
            // IncidentMapExpandedMarkerUIData also does, so dialog rows and map markers use the
            // same rule.
            list.addItem { createItemUiData(item, item.badge.list, commonMapper.isItemSelected(item, selectedIncidentId, selectedGroupId)) }
            list.addItem { SpaceUiData(Spaces.space14) }
        }
    }
    private fun addItemsWithoutGroup(
        list: MutableList<UiData>,
        item: IncidentData.Item,
        selectedIncidentId: String?,
    ) {
        // The group passed to the selection check is null, matching the branch that chose this
        // method.
        list.addItem { createItemUiData(item, item.badge.list, commonMapper.isItemSelected(item, selectedIncidentId, null)) }
        list.addItem { SpaceUiData(Spaces.space14) }
    }

    private fun createItemUiData(
        item: IncidentData.Item,
        listItem: IncidentData.Item.Badge.BadgeList,
        isSelected: Boolean,
    ): IncidentDialogItemUIData {
        val componentPadding = ComponentPadding.createZeroPadding()
        // Color.parseColor throws IllegalArgumentException for a badge background string it cannot
        // parse, so one malformed color makes the whole list build fail. The counter value comes
        // from the badge list passed in, while title, description and date come from the incident
        // itself.
        val incidentDialogItemData =
            IncidentDialogItemData(
                title = item.title.toComponentText(),
                subtitle = item.description.toComponentText(),
                date = item.createdAt.toComponentText(),
                counter =
                    IncidentDialogItemData.Counter(
                        value = listItem.value.toComponentText(),
                        background =
                            DrawableParams(
                                defaultValue = Color.parseColor(listItem.style.backgroundColor),
                                corners = DrawableCorners(Corner.fabRadius),
                            ),
                    ),
                isEnabled = isSelected,
                style =
                    IncidentDialogItemData.IncidentDialogItemStyleData(
                        textColorDefault = R.color.incident_date_text,
                        textColorSelected = R.color.incident_icon_tint,
                    ),
            )
        // Every row shares the same id, so click handling must tell rows apart by the incident
        // item carried in ClickData, not by id.
        return IncidentDialogItemUIData(
            id = INCIDENT_DIALOG_ITEM_ID,
            incidentDialogItemData = incidentDialogItemData,
            padding = componentPadding,
            clickData =
                ClickData(
                    INCIDENT_DIALOG_ITEM_ID,
                    item,
                ),
        )
    }

    companion object {
        private const val INCIDENT_DIALOG_ITEM_ID = "incident_dialog_item_id"
    }
}
