/*
 * Stub list item with no data; every instance returns the same fixed item key.
 */
package ru.belnolor.cars_partner.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

class CarsPartnerStubUIData : UiData {
    override val itemKey: String get() {
        return "id_$TAG"
    }

    private companion object {
        const val TAG = "cars_partner_stub"
    }
}
