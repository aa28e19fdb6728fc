/*
 * One class serves as both the bonus and the currency history router. Each method starts
 * WalletHistoryActivity from the given context and passes the matching WalletHistoryPath, so a
 * single activity serves both histories.
 */
package ru.belnolor.wallet_history.navigation

import android.content.Context
import ru.belnolor.wallet_history.ui.WalletHistoryActivity
import ru.belnolor.wallet_history_api.navigation.WalletBonusHistoryRouter
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

class WalletHistoryRouterImpl : WalletCurrencyHistoryRouter, WalletBonusHistoryRouter {
    override fun openBonusHistory(context: Context) {
        context.startActivity(
            WalletHistoryActivity.createIntent(context, WalletHistoryPath.BonusHistory)
        )
    }

    override fun openCurrencyHistory(context: Context) {
        context.startActivity(
            WalletHistoryActivity.createIntent(context, WalletHistoryPath.CurrencyHistory)
        )
    }
}
