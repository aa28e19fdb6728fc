/*
 * Holds four optional colour strings for a tariff element, read by Gson and compared, hashed and
 * printed over all four.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName

/**
 * Colours are kept as the raw strings from JSON; nothing here checks their format.
 */
class StylesDto {

    @SerializedName("titleColor")
    val titleColor: String? = null

    @SerializedName("backgroundColor")
    val backgroundColor: String? = null

    @SerializedName("contentColor")
    val contentColor: String? = null

    @SerializedName("borderColor")
    val borderColor: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StylesDto) return false

        if (titleColor != other.titleColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (contentColor != other.contentColor) return false
        if (borderColor != other.borderColor) return false

        return true
    }

    /**
     * Example: with only borderColor set, the three earlier terms are 0, so the result equals
     * borderColor's hash; all four null gives 0.
     */
    override fun hashCode(): Int {
        var result = titleColor.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + borderColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "StylesDto(titleColor=$titleColor, backgroundColor=$backgroundColor, " +
                "contentColor=$contentColor, borderColor=$borderColor)"
    }
}
