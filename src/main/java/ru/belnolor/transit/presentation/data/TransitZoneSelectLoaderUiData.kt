/*
 * Marks the loading placeholder in a list, and every instance reports the same fixed item key
 * whatever its loader flag holds.
 */
package ru.belnolor.transit.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class TransitZoneSelectLoaderUiData(
    val loader: Boolean,
) : UiData {

    override val itemKey: String
        get() = TRIP_DETAILS_STUB_KEY

    private companion object {
        private const val TRIP_DETAILS_STUB_KEY = "id_transit_zone_stub"
    }
}
