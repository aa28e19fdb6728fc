/*
 * Holds whether the phone input is focused and shows an error.
 */
package ru.belnolor.deli_ui_kit.phone_input

public data class DeliPhoneInputState(
    val focus: Boolean,
    val error: Boolean,
)
