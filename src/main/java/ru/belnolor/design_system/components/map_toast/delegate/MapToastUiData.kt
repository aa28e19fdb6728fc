/*
 * Holds map toast content and its padding as a list item, exposing the private id only through
 * itemKey.
 */
package ru.belnolor.design_system.components.map_toast.delegate

import ru.belnolor.design_system.components.map_toast.MapToastData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

internal data class MapToastUiData(
    private val id: String,
    val mapToastData: MapToastData,
    val padding: ComponentPadding
) : UiData {
    override val itemKey: String
        get() = id
}
