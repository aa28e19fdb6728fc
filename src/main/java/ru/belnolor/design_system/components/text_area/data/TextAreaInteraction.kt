/*
 * Defines the text area's own interaction, a subtype of the shared holder interaction so handlers
 * typed on that interface accept it; it carries the id of the clicked icon's text area.
 */
package ru.belnolor.design_system.components.text_area.data

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction

sealed class TextAreaInteraction : TextInputHolderInteraction {

    @StabilityInferred(parameters = 0)
    data class IconClick(
        val id: String,
    ) : TextAreaInteraction()
}
