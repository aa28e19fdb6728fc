/*
 * Describes one car style as an id plus five image references, all mutable and nullable so any
 * JSON key that is absent leaves its field null. Equality, hashing and text form are written by
 * hand over all six fields, giving the value semantics a data class would have.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

class CarStyleDto {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("pin")
    var pin: IconUrl? = null

    @SerializedName("top")
    var top: IconUrl? = null

    @SerializedName("side")
    var side: IconUrl? = null

    @SerializedName("pinIconUrl")
    var pinIconUrl: IconUrl? = null

    @SerializedName("hintImageUrl")
    var hintImageUrl: IconUrl? = null

    /**
     * Two styles are equal only when all six fields match. Because the fields are var, changing
     * one after the object sits in a hash set or map key changes its hash and it can no longer be
     * found.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarStyleDto) return false

        if (id != other.id) return false
        if (pin != other.pin) return false
        if (top != other.top) return false
        if (side != other.side) return false
        if (pinIconUrl != other.pinIconUrl) return false
        if (hintImageUrl != other.hintImageUrl) return false

        return true
    }

    /**
     * Folds the six field hashes with the usual multiply-by-31 scheme, using 0 for null, so
     * objects that equals accepts hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (pin?.hashCode() ?: 0)
        result = 31 * result + (top?.hashCode() ?: 0)
        result = 31 * result + (side?.hashCode() ?: 0)
        result = 31 * result + (pinIconUrl?.hashCode() ?: 0)
        result = 31 * result + (hintImageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CarStyleDto(id=$id, pin=$pin, top=$top, side=$side, pinIconUrl=$pinIconUrl, hintImageUrl=$hintImageUrl)"
    }
}
