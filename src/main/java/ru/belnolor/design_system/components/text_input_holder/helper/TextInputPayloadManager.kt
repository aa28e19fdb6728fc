/*
 * Keeps each input's focus and text in an in-memory map and turns interactions into results
 * through a callback. A text is read from SavedStateHandle under its input id the first time that
 * id is requested. saveState writes the texts back under the same keys. Focus lives only in
 * memory: focusInput sets it for one input, and unfocusAll clears it for all.
 */
package ru.belnolor.design_system.components.text_input_holder.helper

import androidx.lifecycle.SavedStateHandle
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputPayload

open class TextInputPayloadManager(
    private val savedStateHandle: SavedStateHandle
) {
    private val payloads by lazy { createPayloadMap() }

    private fun createPayload(input: String?) = TextInputPayload(
        hasFocus = false,
        currentInput = input,
    )

    private fun getOrLoadPayload(inputId: String): TextInputPayload {
        // On a cache miss, the saved string for this key, or null if there is none, becomes an
        // unfocused payload and is cached. Because of this, each id is read from saved state at
        // most once per manager.
        return payloads[inputId] ?: savedStateHandle.get<String?>(inputId).let(::createPayload).also {
            payloads[inputId] = it
        }
    }

    private fun createPayloadMap() = hashMapOf<String, TextInputPayload>()

    private fun putPayload(inputId: String, payload: TextInputPayload) {
        payloads[inputId] = payload
    }

    /**
     * Clears text and focus in memory. Because the entry now exists, the saved value is not
     * reloaded, and the next saveState stores null for this id.
     */
    fun resetPayload(inputId: String) {
        payloads[inputId] = TextInputPayload(hasFocus = false, currentInput = null)
    }

    fun getPayload(inputId: String) = getOrLoadPayload(inputId)

    open fun handleInteraction(
        interaction: TextInputHolderInteraction,
        onResult: (TextInputHolderInteractionResult) -> Unit,
    ) {
        when (interaction) {
            is TextInputInteraction.TextInput -> {
                // getPayload runs before copy, so the first text for an uncached id starts from
                // the loaded state rather than from defaults.
                putPayload(
                    inputId = interaction.id,
                    payload = getPayload(interaction.id).copy(currentInput = interaction.text)
                )
                onResult(TextInputInteractionResult.HandleTextInput(interaction.id, interaction.text))
            }
            is TextInputInteraction.ChangeFocus -> {
                putPayload(
                    inputId = interaction.id,
                    payload = getPayload(interaction.id).copy(hasFocus = interaction.hasFocus)
                )
                // The payload is updated first, so this id's own flag is already false here.
                // Example: focus moves from A to B, and B's gain arrives before A's loss. B still
                // has focus, so no hide request is sent.
                if (interaction.hasFocus) {
                    onResult(TextInputInteractionResult.ToggleKeyboard(interaction.id, true))
                } else {
                    // validate focus lost
                    // text input manager still hold reference for previously focused text input
                    // if this reference is focused - don't need to hide keyboard
                    payloads.values.firstOrNull { it.hasFocus }
                        ?: onResult(TextInputInteractionResult.ToggleKeyboard(interaction.id, false))
                }
            }
        }
    }

    fun unfocusAll() {
        // Changes only cached payloads and sends no keyboard result.
        payloads.forEach { (id, payload) -> payloads[id] = payload.copy(hasFocus = false) }
    }

    fun saveState() {
        // Only cached ids are written, and focus is never persisted.
        payloads.forEach { (inputId, payload) ->
            savedStateHandle[inputId] = payload.currentInput
        }
    }

    /**
     * Afterwards exactly one cached payload has focus. An uncached id is loaded first, and no
     * keyboard result is sent.
     */
    fun focusInput(inputId: String) {
        payloads.forEach { (id, payload) -> payloads[id] = payload.copy(hasFocus = false) }
        putPayload(inputId, getPayload(inputId).copy(hasFocus = true))
    }


}
