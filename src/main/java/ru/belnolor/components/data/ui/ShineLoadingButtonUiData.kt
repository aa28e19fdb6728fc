/*
 * Pairs a private id with a shining flag as a UiData item keyed by that id, with equality over
 * both values.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class ShineLoadingButtonUiData(
    private val id: String,
    val shining: Boolean,
) : UiData {

    /**
     * Only the id forms the key, so toggling shining keeps the key while equals reports a change.
     */
    override val itemKey: String get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShineLoadingButtonUiData) return false
        if (id != other.id) return false
        if (shining != other.shining) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The Boolean hash keeps true and false distinct for the same id.
        result = 31 * result + shining.hashCode()
        return result
    }

    override fun toString(): String =
        "ShineLoadingButtonUiData(" +
                "id=$id, " +
                "shining=$shining" +
                ")"
}
