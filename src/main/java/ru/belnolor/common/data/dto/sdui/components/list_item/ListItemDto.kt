/*
 * Holds one list item's appearance and content as Gson reads it from JSON, matching each property
 * to the key named in its annotation. Kotlin code can read the properties but not assign them,
 * because Gson writes the backing fields reflectively. Any key missing from the JSON leaves its
 * property null. The hand-written equals, hashCode and toString cover all eight properties, so the
 * class behaves like a data class.
 */
package ru.belnolor.common.data.dto.sdui.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto

class ListItemDto {
    @SerializedName("size")
    var size: String? = null
        private set

    @SerializedName("style")
    var style: String? = null
        private set

    @SerializedName("isDisabled")
    var isDisabled: Boolean? = null
        private set

    @SerializedName("backgroundColors")
    var backgroundColors: List<ControlColorsDto>? = null
        private set

    @SerializedName("dividerColors")
    var dividerColors: List<ControlColorsDto>? = null
        private set

    @SerializedName("icon")
    var icon: ControlIconDto? = null
        private set

    @SerializedName("left")
    var left: ListItemLeftConfigurationDto? = null
        private set

    @SerializedName("right")
    var right: ListItemRightConfigurationDto? = null
        private set

    /**
     * Two items are equal only when all eight properties match. Lists compare element by element,
     * so the same colours in the same order count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListItemDto) return false

        if (size != other.size) return false
        if (style != other.style) return false
        if (isDisabled != other.isDisabled) return false
        if (backgroundColors != other.backgroundColors) return false
        if (dividerColors != other.dividerColors) return false
        if (icon != other.icon) return false
        if (left != other.left) return false
        if (right != other.right) return false

        return true
    }

    /**
     * Folds the same eight properties used by equals with the multiplier 31, and a null property
     * adds 0. An item whose properties are all null hashes to 0, as equal items must hash alike.
     */
    override fun hashCode(): Int {
        var result = size?.hashCode() ?: 0
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (isDisabled?.hashCode() ?: 0)
        result = 31 * result + (backgroundColors?.hashCode() ?: 0)
        result = 31 * result + (dividerColors?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (left?.hashCode() ?: 0)
        result = 31 * result + (right?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ListItemDto(size=$size, style=$style, isDisabled=$isDisabled, backgroundColors=$backgroundColors, dividerColors=$dividerColors, icon=$icon, left=$left, right=$right)"
    }

    /**
     * The empty companion lets extension functions be declared on ListItemDto.Companion.
     */
    companion object;
}
