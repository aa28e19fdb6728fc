/*
 * Holds label content and outer padding as a list item whose id also serves as its itemKey.
 */
package ru.belnolor.design_system.components.label.delegate

import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class LabelUiData(
    val id: String,
    val labelData: LabelData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding
) : UiData {
    override val itemKey: String get() = id
}
