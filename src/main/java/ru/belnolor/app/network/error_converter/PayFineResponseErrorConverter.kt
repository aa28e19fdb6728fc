/*
 * Produces a PayFineException from the response message and the payload's new transfer id when
 * that id is present. With no payload or no id, the result is null. The return type is narrowed to
 * PayFineException?.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.debt.data.dto.PayFineResponse
import ru.belnolor.debt.domain.exceptions.PayFineException
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class PayFineResponseErrorConverter : ErrorConverter<PayFineResponse>() {

    override fun createError(response: PayFineResponse): PayFineException? {
        return when (val newTransferId = response.payload?.newTransferId) {
            null -> null
            else -> PayFineException(response.message, newTransferId)
        }
    }
}
