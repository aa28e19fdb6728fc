/*
 * Identifies a feedback trigger by rent id and rent type (NORMAL by default), with value equality
 * over both fields.
 */
package ru.belnolor.rent_feedback.domain.entity

class RentFeedbackTrigger(
    val rentId: String,
    val rentType: RentType = RentType.NORMAL,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentFeedbackTrigger) return false

        if (rentId != other.rentId) return false
        if (rentType != other.rentType) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds both fields with multiplier 31, so triggers equal under equals() always share a
        // hash code.
        var result = rentId.hashCode()
        result = 31 * result + rentType.hashCode()
        return result
    }

    override fun toString(): String =
        "RentFeedbackTrigger(rentId=$rentId, rentType=$rentType)"
}
