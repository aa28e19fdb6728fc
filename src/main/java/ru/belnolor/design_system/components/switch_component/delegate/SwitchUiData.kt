/*
 * Recycler item pairing a switch's state and padding with a string id.
 */
package ru.belnolor.design_system.components.switch_component.delegate

import ru.belnolor.design_system.components.switch_component.SwitchData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class SwitchUiData(
    val id: String,
    val switchData: SwitchData,
    val padding: ComponentPadding,
) : UiData {

    /**
     * Items are keyed by id alone.
     */
    override val itemKey: String
        get() = id
}
