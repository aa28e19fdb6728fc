/*
 * Decides whether radar setup choices may proceed and turns each check into a status value for the
 * caller to act on. Auto-booking needs a saved bank card only when it is being turned on. Starting
 * the radar checks notifications, then the zone, then consent to hold money, and returns the first
 * requirement that is not met. The time-zone check compares the device's raw offset with the
 * user's stored time value.
 */
package ru.belnolor.radar.data.interactor

import android.Manifest.permission.POST_NOTIFICATIONS
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.koin.core.annotation.Single
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.radar.domain.entity.RadarAutoBookingAllowedStatus
import ru.belnolor.radar.domain.entity.RadarStartAllowingStatus
import ru.belnolor.radar.domain.entity.RadarTimeZoneStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.android.domain.PermissionsChecker

@Single
class RadarSetupValidator(
    private val profileInteractor: GetProfileInteractor,
    private val bankCardsInteractor: BankCardsDataInteractor,
    private val userTimeInteractor: GetUserTimeInteractor,
    private val permissionsChecker: PermissionsChecker,
    private val notificationShower: NotificationShower
) {

    suspend fun validateAutoBooking(turnedOn: Boolean): RadarAutoBookingAllowedStatus {
        // Turning auto-booking off never needs a card, so the bank-card query is skipped.
        if (!turnedOn) return RadarAutoBookingAllowedStatus.Allowed

        val cardsAvailable = bankCardsInteractor.hasCards()
        return if (!cardsAvailable) {
            RadarAutoBookingAllowedStatus.NeedForBankCard
        } else {
            RadarAutoBookingAllowedStatus.Allowed
        }
    }

    fun validateStartAllowing(
        autoBookEnabled: Boolean,
        radiusInZone: Boolean,
        allowToHoldMoney: Boolean
    ): RadarStartAllowingStatus {
        // Notifications are checked first: a missing permission or a disabled channel returns
        // NeedForNotifications even when the zone is also invalid.
        return if (
            !permissionsChecker.arePermissionsGranted(POST_NOTIFICATIONS) ||
            !notificationShower.isChannelEnabled()
        ) {
            RadarStartAllowingStatus.NeedForNotifications
        } else if (!radiusInZone) {
            RadarStartAllowingStatus.NeedForValidZone
        } else if (
            !allowToHoldMoney && autoBookEnabled && profileInteractor.getUserName().isNotBlank()
        ) {
            // Hold consent is asked for only when auto-booking is on, consent is not given and the
            // profile name is not blank, so a blank name with no consent falls through to Allowed.
            RadarStartAllowingStatus.NeedForHoldMoney(profileInteractor.getUserName())
        } else {
            RadarStartAllowingStatus.Allowed
        }
    }

    fun validateTimeZone(): RadarTimeZoneStatus {
        // rawOffset is in milliseconds and does not include daylight saving. For example, UTC+3
        // gives 10,800,000 ms, which becomes 10800 seconds.
        val localOffsetTime = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong())
        val userOffsetTime = userTimeInteractor.getUserTimeMillis()

        // Current only when the user value exactly equals that seconds count, and any other value
        // yields DifferentFromUser.
        return when (userOffsetTime) {
            localOffsetTime -> RadarTimeZoneStatus.Current
            else -> RadarTimeZoneStatus.DifferentFromUser
        }
    }
}
