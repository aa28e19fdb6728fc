package ru.belnolor.address.presentation.select

/**
 * Visibility flags the address select screen renders.
 */
internal data class AddressSelectViewState(
    val contentVisible: Boolean,
    val locationActionVisible: Boolean
)
