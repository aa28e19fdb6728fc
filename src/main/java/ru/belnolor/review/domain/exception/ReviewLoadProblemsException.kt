/*
 * Data-fetching failure carrying message text and an optional rent. Equality, hash and text form
 * use only these two values, so the stack trace and cause are ignored.
 */
package ru.belnolor.review.domain.exception

import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.rent.domain.entity.Rent

class ReviewLoadProblemsException(
    private val text: String,
    val rent: Rent?
) : DataFetchingException(0, text) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewLoadProblemsException) return false

        if (text != other.text) return false
        if (rent != other.rent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // A null rent hashes to 0 through Kotlin's nullable hashCode, so this never throws.
        result = 31 * result + rent.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReviewLoadProblemsException(text=$text, rent=$rent)"
    }
}
