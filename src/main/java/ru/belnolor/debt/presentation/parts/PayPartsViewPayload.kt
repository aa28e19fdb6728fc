/*
 * Sheet state: mapped details, the chosen part id (null means full payment) and loader flags.
 */
package ru.belnolor.debt.presentation.parts

import ru.belnolor.debt.domain.entity.PayPartsDetailsData

data class PayPartsViewPayload(
    val currentData: PayPartsDetailsData,
    val currentPaymentPartId: String?,
    val paymentPartLoader: Boolean,
    val paymentFullLoader: Boolean,
)
