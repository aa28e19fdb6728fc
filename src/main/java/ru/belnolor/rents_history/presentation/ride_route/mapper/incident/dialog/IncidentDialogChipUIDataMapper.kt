/*
 * Builds the row of group filter chips for the incident dialog, one chip per incident group with a
 * count of that group's incidents. Chips appear only when there are at least two groups. A chip is
 * highlighted when its group is the selected group or the group of the selected incident, which it
 * asks IncidentDialogCommonUIDataMapper to find. Unselected chips use a style built locally.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_40.Chip40Data
import ru.belnolor.design_system.components.chip_40.Chip40Style
import ru.belnolor.design_system.components.chip_40.delegate.Chip40UiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData

internal class IncidentDialogChipUIDataMapper(
    private val commonMapper: IncidentDialogCommonUIDataMapper,
) {

    /**
     * Counts every item tagged with this group id, so a group with no items shows "0".
     */
    private fun countIncidents(incidents: IncidentData, id: String): String {
        return incidents.items.count { it.groupId == id }.toString()
    }

    /**
     * Style for unselected chips; the selected look comes from Chip40Style.selectedStyle instead.
     */
    private fun createDefaultStyle(): Chip40Style {
        return Chip40Style(
            background = DrawableParams(
                defaultValue = R.color.a,
                disabledValue = R.color.g,
                pressedDefaultValue = R.color.i,
                corners = DrawableCorners(Corner.fabRadius),
            ),
            title = ColorParams(R.color.b, R.color.g),
            icons = ColorParams(R.color.b, R.color.g),
        )
    }

    private fun styleFor(isSelected: Boolean): Chip40Style {
        return if (isSelected) {
            Chip40Style.selectedStyle()
        } else {
            createDefaultStyle()
        }
    }

    private fun createChip(
        group: IncidentData.Group,
        counterValue: String,
        isSelected: Boolean,
    ): Chip40UiData {
        val controlStyle = styleFor(isSelected)
        val data = Chip40Data(
            style = controlStyle,
            title = group.title.toComponentText(),
            counter = Chip40Data.Counter(counterValue.toComponentText()),
        )
        // The click carries the group id as its payload, which identifies the tapped group.
        return Chip40UiData(
            id = "incidentChipId",
            chip40Data = data,
            padding = ComponentPadding(top = Dimens.dimen20),
            width = ComponentWidthMode.Wrap,
            clickData = ClickData("incident_dialog_chip_id", group.id),
        )
    }

    fun buildChips(
        incidents: IncidentData,
        selectedIncidentId: String?,
        selectedGroupId: String?,
    ): List<Chip40UiData> {
        // A single group or none yields an empty list.
        return if (incidents.groups.size < 2) {
            emptyList()
        } else {
            // Example: with groups A and B, no selected group and a selected incident in B, only B
            // is highlighted; with selected group A and that incident, both are.
            val incidentGroupId = commonMapper.findGroupIdOfIncident(incidents, selectedIncidentId)
            incidents.groups.map {
                createChip(
                    group = it,
                    counterValue = countIncidents(incidents, it.id),
                    isSelected = it.id == selectedGroupId || it.id == incidentGroupId,
                )
            }
        }
    }

    companion object
}
