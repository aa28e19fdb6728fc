/*
 * Fetches pages of payment history and the details of one payment from the API, then passes each
 * reply to the shared history mapper. A null reply is replaced by an empty response, so the mapper
 * always gets a non-null object.
 */
package ru.belnolor.rents_history.data.interactor

import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.dto.HistoryPaymentDetailsResponse
import ru.belnolor.rents_history.data.dto.HistoryPaymentsResponse
import ru.belnolor.rents_history.data.mapper.RentsHistoryDtoMapper

internal class HistoryPaymentsInteractor(
    private val historyPaymentsApi: RentHistoryApi,
    private val historyPaymentsDtoMapper: RentsHistoryDtoMapper
) {
    suspend fun getPaymentsData(page: String?) =
        historyPaymentsDtoMapper.mapPayments(historyPaymentsApi.getPaymentsHistory(page) ?: HistoryPaymentsResponse())
    /**
     * The payment id and type go to the API in that order.
     */
    suspend fun getPaymentDetailsData(historyPaymentId: String, type: String) =
        historyPaymentsDtoMapper.mapPaymentDetails(
            historyPaymentsApi.getPaymentDetails(
                historyPaymentId,
                type
            ) ?: HistoryPaymentDetailsResponse()
        )
}
