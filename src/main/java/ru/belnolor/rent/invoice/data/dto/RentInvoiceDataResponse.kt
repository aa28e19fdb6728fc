/*
 * Holds an invoice response made of a header, a list of UI blocks and a route, each of which may
 * be null when absent.
 */
package ru.belnolor.rent.invoice.data.dto

import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.domain.entity.UiBlock

data class RentInvoiceDataResponse(
    val header: HeaderDto?,
    val items: List<UiBlock>?,
    val route: RentsHistoryRouteDto?,
)
