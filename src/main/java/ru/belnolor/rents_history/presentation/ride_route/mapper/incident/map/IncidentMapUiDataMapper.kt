/*
 * Produces the map-screen pieces for trip incidents: the action button, marker coordinates and an
 * information toast. createButtons uses the loading state, whether incidents exist and the route
 * type to decide whether a button is shown and what it says. One constant serves as the widget id,
 * the button id and the click id, and getWidgetId exposes it so callers can match the widget and
 * its clicks.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map

import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import java.util.Date
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class IncidentMapUiDataMapper(
    private val resourceManager: ResourceManager,
    private val dateFormatter: DateFormatter,
) {
    /**
     * Returns the same id that createActionButtons puts on the widget, button and click data.
     */
    fun getWidgetId(): String = TRIP_INCIDENT

    fun createButtons(
        incidentData: IncidentData?,
        routeParamsDate: RouteParamsDate?,
        selectedDate: Date?,
        isDataLoading: Boolean,
    ): List<ActionButtonWidgetUiData> {
        // While data is loading no button is shown, whatever the incidents or route.
        if (isDataLoading) {
            return emptyList()
        }
        // A null IncidentData counts as empty, the same as an empty items list.
        val isItemsEmpty = incidentData?.items.isNullOrEmpty()
        // The route type may be null here when no route params exist; such a route is no date route.
        val isDateRoute = routeParamsDate?.routeType?.isPagination() == true
        val isAllRoute = routeParamsDate?.routeType == MapRouteType.ALL
        // Branches are tried in order, so a route type that matches both conditions takes the date
        // branch. Any other type, or no incidents, gives an empty list. Example: three incidents,
        // a paginated route and a selectedDate give one button titled with that day, and the same
        // inputs with selectedDate null give the default title.
        return when {
            !isItemsEmpty && isDateRoute -> {
                val date = selectedDate
                val title =
                    if (date != null) {
                        resourceManager.getFormattedString(
                            R.string.incidents_map_date_button_text,
                            dateFormatter.formatPaddedDayMonth(date),
                        )
                    } else {
                        resourceManager.getString(R.string.incidents_map_default_button_text)
                    }
                createActionButtons(title)
            }

            // The ALL route always uses the default title and never reads the selected date.
            !isItemsEmpty && isAllRoute -> {
                val title = resourceManager.getString(R.string.incidents_map_default_button_text)
                createActionButtons(title)
            }

            else -> {
                emptyList()
            }
        }
    }

    fun toCoordinates(location: IncidentData.Item.Location): DGisCoordinates {
        // Latitude and longitude are passed positionally, latitude first.
        return DGisCoordinates(location.latitude, location.longitude)
    }

    /**
     * Builds an information toast with the trip incidents text and the incidents icon tinted with
     * the toast icon color.
     */
    fun createInformationToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.trip_incidents_information_toast),
            iconStart =
                ComponentIcon.Image.Drawable(
                    resId = R.drawable.ic_incidents,
                    tintColor =
                        ColorParams(
                            defaultColor = R.color.toast_icon_tint,
                        ),
                ),
        )
    }

    /**
     * Wraps a large-style primary button in a single action widget with zero side padding, so the
     * returned list always holds exactly one element.
     */
    private fun createActionButtons(title: String): List<ActionButtonWidgetUiData> {
        val content =
            PrimaryButtonUiData(
                id = TRIP_INCIDENT,
                primaryButtonData =
                    PrimaryButtonData.Content(
                        style = PrimaryButtonStyle.largeStyle,
                        title = title.toComponentText(),
                    ),
                clickData =
                    ClickData(
                        id = TRIP_INCIDENT,
                    ),
            )
        return listOf(
            ActionButtonWidgetUiData(
                id = TRIP_INCIDENT,
                buttonData = content,
                sidePadding = 0,
            ),
        )
    }

    private companion object {
        private const val TRIP_INCIDENT = "trip_incident"
    }
}
