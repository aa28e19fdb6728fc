/*
 * Picks one of four widget layouts from an optional bonus wallet balance and an optional rent
 * state: a stub, an empty state, a counter with a usage toggle, or a plain counter.
 */
package ru.belnolor.cars.presentation.bonus_widget.mapper

import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetLayoutUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.parseIntOrZero
import ru.belnolor.wallet.domain.WalletBalance

internal class BonusToggleWidgetMapper {

    fun map(
        walletBonusInfo: WalletBalance.Bonus?,
        rentState: RentState?,
    ): BonusToggleWidgetLayoutUiData {
        val bonusString = walletBonusInfo?.balance.orEmpty()
        val bonusAmount = bonusString.parseIntOrZero()
        // The toggle is offered only while rentState is null, so a positive balance during a rent
        // yields the plain Counter instead.
        val showToggle = walletBonusInfo != null && bonusAmount > 0 && rentState == null

        // Branch order matters: missing wallet info wins over a zero amount, so Stub comes before
        // Empty, and a negative amount falls through to Counter because showToggle needs an amount
        // above 0.
        return when {
            walletBonusInfo == null -> BonusToggleWidgetLayoutUiData.Stub
            bonusAmount == 0 -> BonusToggleWidgetLayoutUiData.Empty
            showToggle -> BonusToggleWidgetLayoutUiData.CounterWithToggle(
                balanceText = bonusString,
                toggleControlData = ToggleControlData(isChecked = walletBonusInfo.isBonusUsageEnabled.orFalse()),
            )
            else -> BonusToggleWidgetLayoutUiData.Counter(bonusString)
        }
    }
}
