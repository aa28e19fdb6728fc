/*
 * Turns an add-SberPay response into domain payment params, with a null invoice id or order number
 * becoming an empty string.
 */
package ru.belnolor.sberpay.data.mapper

import ru.belnolor.sberpay.data.dto.AddSberPayResponse
import ru.belnolor.sberpay.domain.entity.SberPayParams

class SberPayDtoMapper {

    fun toParams(dto: AddSberPayResponse) =
        SberPayParams(
            merchantLogin = dto.merchantLogin,
            bankInvoiceId = dto.bankInvoiceId.orEmpty(),
            orderId = dto.orderNumber.orEmpty()
        )
}
