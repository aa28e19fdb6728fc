/*
 * Immutable state for a TextInput that implements the holder's data contract. Only id and
 * inputType have no default, and the caption is kept private behind getCaption.
 */
package ru.belnolor.design_system.components.text_input

import ru.belnolor.design_system.components.text_input_holder.TextInputHolderData
import ru.belnolor.design_system.data.text.ComponentText

public data class TextInputData(
    override val id: String,
    override val text: ComponentText? = null,
    override val hint: ComponentText? = null,
    override val maxInputLength: Int? = null,
    override val maxLines: Int = 1,
    override val isEnabled: Boolean = true,
    val isFocused: Boolean = false,
    override val hasError: Boolean = false,
    override val inputType: Int,
    private val caption: ComponentText? = null
) : TextInputHolderData {

    /**
     * The holder contract reads focus through hasFocus, which here just returns isFocused.
     */
    override val hasFocus: Boolean
        get() = isFocused

    public fun getCaption(): ComponentText? =
        caption
}
