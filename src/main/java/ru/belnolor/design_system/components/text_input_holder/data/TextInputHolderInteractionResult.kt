package ru.belnolor.design_system.components.text_input_holder.data

/**
 * Основной класс для интеракций - результатов обработки [TextInputHolderInteraction].
 */
interface TextInputHolderInteractionResult {
    /**
     * Id of the input the result belongs to, used to route it back to that field.
     */
    val inputId: String
}
