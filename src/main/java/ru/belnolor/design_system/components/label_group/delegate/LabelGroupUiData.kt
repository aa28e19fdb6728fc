/*
 * Holds a label group's data and padding as one recycler item for LabelGroupViewDelegate.
 */
package ru.belnolor.design_system.components.label_group.delegate

import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

internal data class LabelGroupUiData(
    private val id: String,
    val labelGroupData: LabelGroupData,
    val padding: ComponentPadding
) : UiData {

    /**
     * The id stays private; the list sees it only through this key.
     */
    override val itemKey: String get() = id
}
