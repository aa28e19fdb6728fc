/*
 * Recycler item that wraps the optional level and place text inputs. Its itemKey is the constant
 * "parking", so diffing always treats it as the same item. Value equality on level and place then
 * decides whether the contents changed and need rebinding.
 */
package ru.belnolor.car.presentation.parking

import ru.belnolor.design_system.components.text_input.delegate.TextInputUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ParkingPlaceUiData(
    val level: TextInputUiData?,
    val place: TextInputUiData?,
) : UiData {

    override val itemKey: String get() {
        return "parking"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParkingPlaceUiData) return false
        if (level != other.level) return false
        if (place != other.place) return false

        return true
    }

    override fun hashCode(): Int {
        // This is the standard 31-multiplier combination, and a null field contributes 0.
        var result = level?.hashCode() ?: 0
        result = 31 * result + (place?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParkingPlaceUiData(level=$level, place=$place)"
    }

}
