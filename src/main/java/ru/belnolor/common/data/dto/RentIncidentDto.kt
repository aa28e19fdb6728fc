/*
 * Holds an incident's title and style text read from JSON, both null when absent, with equality by
 * value over the two fields.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

class RentIncidentDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("style")
    val style: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentIncidentDto) return false

        if (title != other.title) return false
        if (style != other.style) return false

        return true
    }

    /**
     * For example, a null title and a style of "x" give 31 × 0 + 120 = 120.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RentIncidentDto(title=$title, style=$style)"
    }
}
