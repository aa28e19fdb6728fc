package ru.belnolor.design_system.components.text_input_holder.data

/**
 * Основной класс для обработки действий [TextInputHolder].
 */
interface TextInputHolderInteraction
