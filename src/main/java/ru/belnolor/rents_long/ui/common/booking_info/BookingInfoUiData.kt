/*
 * One immutable booking info row: an icon, a title, an optional subtitle and an optional click
 * action.
 */
package ru.belnolor.rents_long.ui.common.booking_info

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class BookingInfoUiData(
    val icon: ComponentIcon.Image,
    val title: String,
    val subtitle: String?,
    val uiAction: BookingInfoUiAction?
)
