/*
 * Holds a Gson-mapped tour description with a title, subtitle, hint and region list, all nullable.
 * Its hand-written equals, hashCode and toString cover the same four fields, giving it
 * data-class-like value semantics.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

class DelikTourDto {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subTitle: String? = null

    @SerializedName("hint")
    var hint: DelikTourHintDto? = null

    @SerializedName("regions")
    var regions: List<DelikTourRegionDto>? = null

    /**
     * Two instances are equal only when all four fields match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DelikTourDto) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (hint != other.hint) return false
        if (regions != other.regions) return false

        return true
    }

    /**
     * Null fields count as 0, so an all-null instance hashes to 0; since the fields are vars,
     * reassigning any of them changes the hash.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (regions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DelikTourDto(title=$title, subTitle=$subTitle, hint=$hint, regions=$regions)"
    }
}
