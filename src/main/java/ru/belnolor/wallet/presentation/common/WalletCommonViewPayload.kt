/*
 * Merges the wallet details state and the balance state into one screen state: data only when both
 * sides have it, loading while either is still loading, otherwise an error.
 */
package ru.belnolor.wallet.presentation.common

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.presentation.common.data.WalletDataValidationError
import ru.belnolor.wallet.presentation.common.data.WalletScreenData

public data class WalletCommonViewPayload(
    val detailsDataState: ScreenState<WalletDetailsData>,
    val balanceDataState: ScreenState<WalletBalance>,
) {

    fun combineStates(): ScreenState<WalletScreenData> {
        val windData = detailsDataState.getDataOrNull()
        val balanceData = balanceDataState.getDataOrNull()

        return if (windData != null && balanceData != null) {
            ScreenState.Data(WalletScreenData(windData, balanceData))
        } else if (detailsDataState !is ScreenState.Loading && balanceDataState !is ScreenState.Loading) {
            // Neither side is loading but one lacks data; the details error wins over the balance
            // error, and WalletDataValidationError fills in when neither carries one.
            ScreenState.Error(
                detailsDataState.getErrorOrNull()
                    ?: balanceDataState.getErrorOrNull()
                    ?: WalletDataValidationError()
            )
        } else {
            ScreenState.Loading()
        }
    }
}
