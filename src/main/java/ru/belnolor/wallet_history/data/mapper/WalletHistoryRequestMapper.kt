/*
 * Builds the wallet history request body from paging values and an optional date range.
 */
package ru.belnolor.wallet_history.data.mapper

import java.util.Date
import ru.belnolor.wallet_history.data.dto.WalletHistoryRequestDto

class WalletHistoryRequestMapper {

    fun createRequest(
        limit: Int,
        offset: Int?,
        fromDate: Date?,
        toDate: Date?,
    ): WalletHistoryRequestDto {
        // The date filter is sent only when both ends are given; with fromDate set and toDate
        // null, the whole filter is dropped instead of sending a half-open range.
        val filterModel = if (fromDate != null && toDate != null) {
            WalletHistoryRequestDto.FilterModelDto(
                date = WalletHistoryRequestDto.FilterModelDateDto(
                    from = fromDate,
                    to = toDate
                )
            )
        } else {
            null
        }
        // limit is always set, while offset may stay null.
        return WalletHistoryRequestDto(
            limit = limit,
            offset = offset,
            filterModel = filterModel
        )
    }

}
