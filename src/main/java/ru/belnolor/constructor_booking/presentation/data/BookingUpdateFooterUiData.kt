/*
 * Recycler item for the booking footer, holding title and subtitle texts under the key it is
 * given.
 */
package ru.belnolor.constructor_booking.presentation.data

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

data class BookingUpdateFooterUiData(
    override val itemKey: String,
    val title: ComponentText,
    val subtitle: ComponentText,
) : UiData
