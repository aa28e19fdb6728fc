/*
 * Gives a flow of the bonus-usage flag, whose values may be null.
 */
package ru.belnolor.wallet.domain.interactor

import kotlinx.coroutines.flow.Flow

interface ProfileBonusUsageStateObserver {
    fun observeState(): Flow<Boolean?>
}
