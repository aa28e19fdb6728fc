package ru.belnolor.deli_ui_kit.phone_input

/**
 * Content of the phone input field: the country code label, the input hint, the mask for
 * MaskedEditText and an error text (empty when there is none).
 */
public data class DeliPhoneInputData(
    val label: String,
    val inputHint: String,
    val mask: String,
    val error: String,
)
