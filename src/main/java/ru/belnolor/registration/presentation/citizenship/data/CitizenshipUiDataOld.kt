/*
 * Legacy counterpart of CitizenshipUiData for CitizenshipDataOld. It is keyed by an Int id rather
 * than a string, and its equals and hashCode cover both fields.
 */
package ru.belnolor.registration.presentation.citizenship.data

import ru.belnolor.registration.domain.entity.CitizenshipDataOld
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("This feature is no longer supported.")
class CitizenshipUiDataOld(
    val citizenshipData: CitizenshipDataOld,
    val clickData: ClickData?,
) : UiData {
    /**
     * The view model assigns ids 0 and 1, so the two legacy items get distinct keys.
     */
    override val itemKey: Int
        get() = citizenshipData.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CitizenshipUiDataOld) return false

        if (citizenshipData != other.citizenshipData) return false
        if (clickData != other.clickData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = citizenshipData.hashCode()
        // A null clickData adds 0 to the hash, which matches equals treating two nulls as equal.
        result = 31 * result + (clickData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CitizenshipUiDataOld(citizenshipData=$citizenshipData, clickData=$clickData)"
    }
}
