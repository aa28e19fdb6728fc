/*
 * Adds text area icon clicks to the shared text input payload manager. Every interaction first
 * goes through the base handler. An icon click is then also turned into a HandleIconClick result
 * with the same id, delivered through the same onResult callback.
 */
package ru.belnolor.design_system.components.text_area.helper

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle

import ru.belnolor.design_system.components.text_area.data.TextAreaInteraction
import ru.belnolor.design_system.components.text_area.data.TextAreaInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager

@StabilityInferred(parameters = 0)
class TextAreaPayloadManager(
    private val savedStateHandle: SavedStateHandle,
) : TextInputPayloadManager(savedStateHandle) {

    override fun handleInteraction(
        interaction: TextInputHolderInteraction,
        onResult: (TextInputHolderInteractionResult) -> Unit,
    ) {
        // Base handling runs first for every interaction, so text and focus events keep their
        // shared behaviour here.
        super.handleInteraction(interaction, onResult)

        // Interactions other than the icon click match no branch and add no extra result.
        when (interaction) {
            is TextAreaInteraction.IconClick -> {
                onResult(TextAreaInteractionResult.HandleIconClick(interaction.id))
            }
        }
    }
}
