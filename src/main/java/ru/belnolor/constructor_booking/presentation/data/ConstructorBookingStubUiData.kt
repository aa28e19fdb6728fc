/*
 * Recycler stub item shown while loading or after an error; loader tells which, and its key never
 * changes.
 */
package ru.belnolor.constructor_booking.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class ConstructorBookingStubUiData(
    val loader: Boolean,
) : UiData {

    override val itemKey: String
        get() = ID

    private companion object {
        const val ID = "id_constructor_booking_stub"
    }

}
