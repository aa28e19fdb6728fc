/*
 * Wraps one CitizenshipData and its optional ClickData as a list item keyed by the citizenship id,
 * with equality and hash written out over both fields.
 */
package ru.belnolor.registration.presentation.citizenship.data

import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CitizenshipUiData(
    val citizenshipData: CitizenshipData,
    val clickData: ClickData?,
) : UiData {
    /**
     * The view model builds the ids "ru", "residence-permit" and "foreigner", so each item's key
     * differs.
     */
    override val itemKey: String
        get() = citizenshipData.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CitizenshipUiData) return false

        if (citizenshipData != other.citizenshipData) return false
        if (clickData != other.clickData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = citizenshipData.hashCode()
        // A null clickData adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (clickData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CitizenshipUiData(citizenshipData=$citizenshipData, clickData=$clickData)"
    }
}
