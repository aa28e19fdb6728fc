/*
 * Wraps one private text string, and equality and hashing compare that text.
 */
package ru.belnolor.favorites.ui.select.view

internal data class SelectAddressViewData(
    private val text: String
)
