/*
 * A placeholder list item that the mapper returns for every non-Data state. Its key is constant,
 * so only one such item is expected.
 */
package ru.belnolor.rating.presentation.ride_minutes.data

import ru.belnolor.util.android.utils.recycler.UiData

internal class RideMinutesDetailsLoadStubUiData : UiData {

    override val itemKey: String
        get() = ID_RIDE_MINUTES_LOAD_STUB

    private companion object {
        const val ID_RIDE_MINUTES_LOAD_STUB = "id_ride_minutes_load_stub"
    }
}
