/*
 * A list item that wraps a TextInputData together with its padding. It reports its own id as
 * itemKey, and that id may differ from the wrapped input's id.
 */
package ru.belnolor.design_system.components.text_input.delegate

import ru.belnolor.design_system.components.text_input.TextInputData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

public data class TextInputUiData(
    private val id: String,
    private val textInputData: TextInputData,
    private val padding: ComponentPadding
) : UiData {

    override val itemKey: String
        get() = id

    public fun getPadding(): ComponentPadding =
        padding

    public fun getTextInputData(): TextInputData =
        textInputData
}
