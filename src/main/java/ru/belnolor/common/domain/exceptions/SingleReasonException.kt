/*
 * Pairs a reason string with an underlying Throwable, while its own message stays null.
 */
package ru.belnolor.common.domain.exceptions

class SingleReasonException(
    private val reason: String,
    private val error: Throwable
) : ApplicationDataException() {

    fun getError(): Throwable {
        return error
    }

    fun getReason(): String {
        return reason
    }
}
