/*
 * Statuses of a b2b request, each tied to an integer code.
 */
package ru.belnolor.b2b.domain.entity

enum class B2bRequestStatus(private val code: Int) {
    CAN_SEND(code = 0),
    PENDING(code = 1),
    ACTIVATED(code = 2);

    companion object {
        /**
         * Returns null for a code with no match, for example 3.
         */
        fun fromCode(code: Int): B2bRequestStatus? {
            return B2bRequestStatus.entries
                .firstOrNull { it.code == code }
        }
    }
}
