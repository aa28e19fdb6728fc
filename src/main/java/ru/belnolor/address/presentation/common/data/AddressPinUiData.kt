/*
 * Holds what a map pin shows for an address: its text, its pin color as an Int, and an optional
 * badge that defaults to null.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.data.CharSequenceString

data class AddressPinUiData(
    val text: CharSequenceString,
    val pinColor: Int,
    val badgeData: BadgeUiData? = null,
)
