/*
 * Builds the bottom-sheet header of the incident dialog. The title shows the selected day when the
 * route type is paginated and a fixed title otherwise. A minimal extra height is chosen from how
 * many incident groups exist. buildHeader is the single entry point, and the private helpers only
 * read their arguments and string resources.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog

import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import java.util.Date
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.util.domain.ResourceManager

class IncidentDialogToolbarUIDataMapper(
    private val resourceManager: ResourceManager,
    private val dateFormatter: DateFormatter,
) {
    fun buildHeader(
        selectedDate: Date,
        type: MapRouteType,
        incidents: IncidentData,
    ): BottomSheetHeaderData =
        BottomSheetHeaderData(
            title =
                BottomSheetHeaderText.Value(
                    buildTitleText(type, selectedDate),
                ),
            minimalAdditionHeight = headerHeight(incidents),
        )

    private fun buildTitleText(
        type: MapRouteType,
        selectedDate: Date,
    ): ComponentText =
        if (type.isPagination()) {
            // Only paginated route types use selectedDate; every other type ignores it and gets
            // the default title.
            formatDateTitle(selectedDate).toComponentText()
        } else {
            defaultTitle().toComponentText()
        }

    /**
     * Two or more groups give dimen72, so the header is taller. Zero or one group give dimen20.
     */
    private fun headerHeight(incidents: IncidentData) =
        if (incidents.groups.size >= 2) {
            Dimens.dimen72
        } else {
            Dimens.dimen20
        }

    /**
     * Inserts the padded day and month from DateFormatter into the incident_dialog_date_title
     * format string.
     */
    private fun formatDateTitle(selectedDate: Date) =
        resourceManager.getFormattedString(
            R.string.incident_dialog_date_title,
            dateFormatter.formatPaddedDayMonth(selectedDate),
        )

    private fun defaultTitle() = resourceManager.getString(R.string.incident_dialog_title)
}
