/*
 * Allows booking and rent only when notifications can reach the user: the POST_NOTIFICATIONS
 * permission is granted and the notification channel is enabled.
 */
package ru.belnolor.confirmation_booking.data.interactor

import android.Manifest
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.util.android.domain.PermissionsChecker

/**
 * Имплементация [BookingAvailabilityVerifier].
 */
internal class BookingAvailabilityVerifierImpl(
    private val permissionsChecker: PermissionsChecker,
    private val notificationShower: NotificationShower,
) : BookingAvailabilityVerifier {

    override fun checkAvailability(): BookingAvailabilityStatus {
        val isNotificationPermissionAllowed = permissionsChecker.arePermissionsGranted(
            Manifest.permission.POST_NOTIFICATIONS
        )
        val isChannelEnabled = notificationShower.isChannelEnabled()

        // Both values are read before this check, so the channel is queried even when permission
        // is missing; either failure yields the same NeedForEnableNotifications status.
        return if (isNotificationPermissionAllowed && isChannelEnabled) {
            BookingAvailabilityStatus.Allowed
        } else {
            BookingAvailabilityStatus.NeedForEnableNotifications
        }
    }
}
