/*
 * Immutable UiBlock holding a text input field's state; every setting except id and hint has a
 * default.
 */
package ru.belnolor.common.domain.entity

data class TextInputUiBlock(
    override val id: String,
    val hint: String,
    val text: String? = null,
    val inputType: InputType = InputType.TEXT,
    val maxInputLength: Int = Int.MAX_VALUE,
    val maxLines: Int = Int.MAX_VALUE,
    val isEnabled: Boolean = true,
    val isFocused: Boolean = false,
    val hasError: Boolean = false,
    val caption: String? = null,
) : UiBlock(
    id = id
) {
    /**
     * Kind of input the field accepts, TEXT by default.
     */
    enum class InputType {
        TEXT, NUMBER, PHONE;
    }
}
