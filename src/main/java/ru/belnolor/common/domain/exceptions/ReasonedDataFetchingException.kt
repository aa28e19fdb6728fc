/*
 * A transport failure that also carries an ErrorReason, which the inherited equals and hashCode
 * ignore.
 */
package ru.belnolor.common.domain.exceptions

import ru.belnolor.common.domain.entity.error.ErrorReason

class ReasonedDataFetchingException(
    errorCode: Int,
    errorText: String,
    val reason: ErrorReason
) : DataFetchingException(errorCode, errorText)
