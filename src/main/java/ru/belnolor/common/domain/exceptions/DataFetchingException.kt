/*
 * Carries a transport failure's numeric code and text, and the text doubles as the Throwable
 * message. Equality and hashing use only these two values, so separately created instances with
 * the same code and text compare equal.
 */
package ru.belnolor.common.domain.exceptions

/**
 * Любая неуспешная ситуация, связанная с транспортом.
 */
open class DataFetchingException(
    private val errorCode: Int,
    val errorText: String
) : ApplicationDataException(errorText) {

    companion object {
        fun create(errorCode: Int, errorText: String): DataFetchingException {
            return DataFetchingException(errorCode, errorText)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a ReasonedDataFetchingException never equals a plain
        // DataFetchingException with the same code and text.
        if (javaClass != other?.javaClass) return false

        other as DataFetchingException

        if (errorCode != other.errorCode) return false
        if (errorText != other.errorText) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields that equals compares, so equal instances always hash alike.
        var result = errorCode.hashCode()
        result = 31 * result + errorText.hashCode()
        return result
    }

}
