/*
 * Describes an error item for a list by an id, a text and the click data to use. It serves its key
 * from the id alone, while equality and hashing cover all three fields, so an item can keep its
 * key while its text or click data changes.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffsErrorUiData(
    val id: String,
    val text: String,
    val clickData: ClickData
) : UiData {

    override val itemKey: String get() {
        return id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarTariffsErrorUiData) return false

        if (id != other.id) return false
        if (text != other.text) return false
        if (clickData != other.clickData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + clickData.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarTariffsErrorUiData(id=$id, text=$text, clickData=$clickData)"
    }
}
