package ru.belnolor.design_system.components.route_info.delegate

import ru.belnolor.design_system.components.route_info.RouteInfoData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Padding defaults to ComponentPadding.horizontalPadding, unlike the ride review card item, which needs it
 * passed.
 */
public data class RouteInfoUiData(
    val id: String,
    val routeInfoData: RouteInfoData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
) : UiData {

    /**
     * The id is the item key, so it must be unique within the list.
     */
    override val itemKey: String get() = id
}
