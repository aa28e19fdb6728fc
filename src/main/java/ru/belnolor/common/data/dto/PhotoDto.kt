/*
 * Describes one photo record as Gson reads it: group and done ids, file path, status, sent and
 * deleted flags, and an optional nested block of ML scores. All top-level properties are nullable
 * constructor vals, so absent keys end up null. Equality and hashing are by value over every
 * field. That includes the nested MlResultDto, which has value equality of its own.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

class PhotoDto(
    @SerializedName("groupId")
    val groupId: String?,

    @SerializedName("filePath")
    val filePath: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("sent")
    val sent: Boolean?,

    @SerializedName("doneId")
    val doneId: String?,

    @SerializedName("mlResult")
    val mlResult: MlResultDto?,

    @SerializedName("wasDeleted")
    val wasDeleted: Boolean?
) {

    /**
     * Holds three double scores from the ML result. The class has no no-arg constructor, so Gson
     * builds it without running the constructor, and a missing key leaves its score at 0.0.
     */
    class MlResultDto(
        @SerializedName("hard")
        val hard: Double,

        @SerializedName("notRel")
        val notRel: Double,

        @SerializedName("rel")
        val rel: Double
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MlResultDto) return false

            // compareTo is used rather than != so that NaN equals NaN while 0.0 and -0.0 differ.
            // This matches Double.hashCode, which keeps equal objects hashing alike.
            if (hard.compareTo(other.hard) != 0) return false
            if (notRel.compareTo(other.notRel) != 0) return false
            if (rel.compareTo(other.rel) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = hard.hashCode()
            result = 31 * result + notRel.hashCode()
            result = 31 * result + rel.hashCode()
            return result
        }


        override fun toString(): String {
            return "MlResultDto(hard=$hard, notRel=$notRel, rel=$rel)"
        }


    }

    /**
     * mlResult is compared through MlResultDto.equals, so two photos with the same scores are
     * equal even when their scores were parsed separately.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoDto) return false

        if (groupId != other.groupId) return false
        if (filePath != other.filePath) return false
        if (status != other.status) return false
        if (sent != other.sent) return false
        if (doneId != other.doneId) return false
        if (mlResult != other.mlResult) return false
        if (wasDeleted != other.wasDeleted) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sent?.hashCode() ?: 0)
        result = 31 * result + (doneId?.hashCode() ?: 0)
        result = 31 * result + (mlResult?.hashCode() ?: 0)
        result = 31 * result + (wasDeleted?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoDto(" +
            "groupId=$groupId, " +
            "filePath=$filePath, " +
            "status=$status, " +
            "sent=$sent, " +
            "doneId=$doneId, " +
            "mlResult=$mlResult, " +
            "wasDeleted=$wasDeleted)"
    }

    companion object
}
