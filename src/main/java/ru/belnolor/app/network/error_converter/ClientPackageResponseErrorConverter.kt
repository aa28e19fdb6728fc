/*
 * Chooses an exception for a client package response from its first error code only. Code 651 maps
 * to BuyPackageAtRentTimeException and 400 maps to NotEnoughMoneyException. Any other code, and an
 * empty or missing list, gives null.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.packages.data.dto.ClientPackageResponse
import ru.belnolor.packages.domain.exception.BuyPackageAtRentTimeException
import ru.belnolor.packages.domain.exception.NotEnoughMoneyException

internal class ClientPackageResponseErrorConverter : ErrorConverter<ClientPackageResponse>() {

    override fun createError(response: ClientPackageResponse): Throwable? {
        return when (response.errorCodes?.firstOrNull()) {
            651 -> BuyPackageAtRentTimeException(response.errorText)
            400 -> NotEnoughMoneyException(errorText = response.errorText)
            else -> null
        }
    }

    private companion object
}
