/*
 * Carries a titled passive action as a UiData item keyed by its id, with equality over id and
 * title.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * id has a default, so every item built without an id shares that one key and differs from the
 * others only through title in equals.
 */
class PassiveActionUiData(
    val id: String = "",
    val title: String,
) : UiData {

    override val itemKey: String get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PassiveActionUiData) return false
        if (id != other.id) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String =
        "PassiveActionUiData(" +
                "id=$id, " +
                "title=$title" +
                ")"
}
