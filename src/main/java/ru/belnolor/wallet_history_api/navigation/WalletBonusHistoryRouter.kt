/*
 * Contract for opening the bonus history screen from a caller's Context.
 */
package ru.belnolor.wallet_history_api.navigation

import android.content.Context

interface WalletBonusHistoryRouter {
    fun openBonusHistory(context: Context)
}
