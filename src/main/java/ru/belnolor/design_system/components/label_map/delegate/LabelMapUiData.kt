/*
 * Row model for a recycler list that pairs label map data with outer padding, using its id as the
 * item key.
 */
package ru.belnolor.design_system.components.label_map.delegate

import ru.belnolor.design_system.components.label_map.LabelMapData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class LabelMapUiData(
    val id: String,
    val labelMapData: LabelMapData,
    val padding: ComponentPadding = ComponentPadding.createZeroPadding(),
) : UiData {

    override val itemKey: String get() = id
}
