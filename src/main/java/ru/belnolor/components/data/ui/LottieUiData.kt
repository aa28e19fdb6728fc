/*
 * Describes a Lottie animation item by animation id, optional assets folder and optional height,
 * compared by all three values.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

class LottieUiData(
    val animationId: Int,
    val assetsFolder: String?,
    val atHeight: Int?,
) : UiData {

    /**
     * Keys the item by animationId alone. Two items with the same animation but a different folder
     * or height share a key, while equals still tells them apart.
     */
    override val itemKey: Int get() = animationId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LottieUiData) return false
        if (animationId != other.animationId) return false
        if (assetsFolder != other.assetsFolder) return false
        if (atHeight != other.atHeight) return false

        return true
    }

    /**
     * A null assetsFolder or atHeight adds 0 at its step.
     */
    override fun hashCode(): Int {
        var result = animationId.hashCode()
        result = 31 * result + (assetsFolder?.hashCode() ?: 0)
        result = 31 * result + (atHeight?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LottieUiData(" +
                "animationId=$animationId, " +
                "assetsFolder=$assetsFolder, " +
                "atHeight=$atHeight" +
                ")"
}
