/*
 * Holds two flags for whether the content and the location action are visible.
 */
package ru.belnolor.address.presentation.select

data class AddressSelectViewState(
    val contentVisible: Boolean,
    val locationActionVisible: Boolean
)
