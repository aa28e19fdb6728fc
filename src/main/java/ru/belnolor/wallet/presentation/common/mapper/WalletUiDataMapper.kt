/*
 * Declares the two mappings a wallet screen needs from one ScreenState: one produces the header
 * model, the other the list of body items.
 */
package ru.belnolor.wallet.presentation.common.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.presentation.common.data.WalletScreenData

interface WalletUiDataMapper {

  fun mapHeader(screenDataState: ScreenState<WalletScreenData>): WalletHeaderUiData

  fun mapScreenItems(screenDataState: ScreenState<WalletScreenData>): List<UiData>
}
