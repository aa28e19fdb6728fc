/*
 * Wraps a Button48Data as a list item keyed by id, adding padding and an optional click payload.
 */
package ru.belnolor.design_system.components.button_48.delegate

import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class Button48UiData(
    val id: String,
    val button48Data: Button48Data,
    val padding: ComponentPadding,
    val clickData: ClickData?,
) : UiData {
    override val itemKey get() = id

    /**
     * True only for enabled Content that has a non-null clickData; Loading is never clickable.
     */
    val isClickable: Boolean
        get() = (button48Data as? Button48Data.Content)?.enabled == true && clickData != null
}
