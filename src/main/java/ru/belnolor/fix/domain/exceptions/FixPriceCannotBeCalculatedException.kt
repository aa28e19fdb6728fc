/*
 * Deprecated error extending Throwable directly, so catch clauses for Exception will not catch it.
 */
package ru.belnolor.fix.domain.exceptions

@Deprecated("")
class FixPriceCannotBeCalculatedException(
    override val message: String
) : Throwable(message)
