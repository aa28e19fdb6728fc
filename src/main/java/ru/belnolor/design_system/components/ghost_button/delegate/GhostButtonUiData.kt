/*
 * Row model for a ghost button in a recycler list, with its id serving as the item key.
 */
package ru.belnolor.design_system.components.ghost_button.delegate

import ru.belnolor.design_system.components.ghost_button.GhostButtonData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class GhostButtonUiData(
    val id: String,
    val ghostButtonData: GhostButtonData,
    val padding: ComponentPadding,
    val clickData: ClickData?
) : UiData {
    override val itemKey get() = id

    /**
     * True only when the button is enabled and a click payload exists, so a disabled button stays
     * unclickable even with clickData.
     */
    val isClickable: Boolean
        get() = ghostButtonData.enabled && clickData != null
}
