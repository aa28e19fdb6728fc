/*
 * Deprecated data error whose message is both overridden here and passed up to
 * ApplicationDataException.
 */
package ru.belnolor.fix.domain.exceptions

import ru.belnolor.common.domain.exceptions.ApplicationDataException

@Deprecated("")
class FixCoordinatesTooCloseException(
    override val message: String
) : ApplicationDataException(message)
