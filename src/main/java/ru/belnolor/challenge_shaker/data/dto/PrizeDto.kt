/*
 * PrizeDto holds a prize type and value parsed by Gson, and its private setters leave it read-only
 * to other code.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName

class PrizeDto {

    // Fields are filled in by Gson during deserialization.
    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("value")
    var value: String? = null
        private set

    /**
     * Two prizes are equal when both type and value match, nulls included, so data class equality
     * of ChallengeShakerStatusResponse depends on this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PrizeDto) {
            return false
        }
        val dto = other
        if (type != dto.type) {
            return false
        }
        if (value != dto.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so type null with value null gives 31*0+0 = 0.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrizeDto(type=$type, value=$value)"
    }

    companion object
}
