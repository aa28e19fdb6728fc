/*
 * Defines the text area's own result type, a subtype of the shared holder result; its single
 * icon-click case exposes the id through the inherited inputId property.
 */
package ru.belnolor.design_system.components.text_area.data

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult

sealed class TextAreaInteractionResult : TextInputHolderInteractionResult {

    @StabilityInferred(parameters = 0)
    data class HandleIconClick(
        override val inputId: String,
    ) : TextAreaInteractionResult()
}
