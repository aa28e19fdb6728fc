/*
 * List item for a switch row, carrying its state and padding.
 */
package ru.belnolor.design_system.components.switchh.delegate

import ru.belnolor.design_system.components.switchh.SwitchData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Данные для представления [Switch].
 */
data class SwitchUiData(
    val id: String,
    val switchData: SwitchData,
    val padding: ComponentPadding,
) : UiData {
    /**
     * Items are keyed by id, so two items sharing an id get the same key.
     */
    override val itemKey get() = id
}
