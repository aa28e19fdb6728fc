/*
 * Wraps one text area's display data and outer padding as a list item.
 */
package ru.belnolor.design_system.components.text_area.delegate

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.design_system.components.text_area.TextAreaData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
data class TextAreaUiData(
    private val id: String,
    val textAreaData: TextAreaData,
    val padding: ComponentPadding,
) : UiData {
    /**
     * The private id is exposed only through itemKey, so the key and the text area id can differ.
     */
    override val itemKey: String
        get() = id
}
