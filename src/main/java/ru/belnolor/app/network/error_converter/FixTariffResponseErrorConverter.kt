/*
 * Maps the old fix tariff response's error code to a domain exception. Code 400 maps to
 * FixPriceCannotBeCalculatedException and 601 maps to FixCoordinatesTooCloseException, and both
 * carry the response's error text. accepts checks the code against the same two values that
 * createError handles.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.fix.data.dto.old.OldFixTariffResponse
import ru.belnolor.fix.domain.exceptions.FixCoordinatesTooCloseException
import ru.belnolor.fix.domain.exceptions.FixPriceCannotBeCalculatedException
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.util.extensions.isIn

internal class FixTariffResponseErrorConverter : ErrorConverter<OldFixTariffResponse>() {

    override fun createError(response: OldFixTariffResponse): Throwable? {
        return when (response.errorCode) {
            400 -> FixPriceCannotBeCalculatedException(response.errorText)
            601 -> FixCoordinatesTooCloseException(response.errorText)
            else -> null
        }
    }

    override fun accepts(response: OldFixTariffResponse): Boolean {
        return response.errorCode.isIn(601, 400)
    }

    private companion object
}
