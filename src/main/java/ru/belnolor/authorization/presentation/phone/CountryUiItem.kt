package ru.belnolor.authorization.presentation.phone

/**
 * The selected country as the phone input shows it: dial code, name and phone mask.
 */
data class CountryUiItem(
    val country: String,
    val countryTitle: String,
    val countryMask: String,
)
