/*
 * Accepts a new on or off value for bonus usage from its callers.
 */
package ru.belnolor.wallet.domain.interactor

interface ProfileBonusUsageStatePublisher {
    fun publishBonusUsageEnabled(isBonusUsageEnabled: Boolean)
}
