/*
 * Supplies the local date-time in the device zone, and a UTC offset in seconds that prefers the
 * profile region's offset over the device's.
 */
package ru.belnolor.settings.data.interactor

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor

class GetUserTimeInteractorImpl(
    private val profileInteractor: GetProfileInteractor
) : GetUserTimeInteractor {

    override fun getUserDateTime(): LocalDateTime {
        return ZonedDateTime.now(ZoneId.systemDefault()).toLocalDateTime()
    }

    override fun getUserTimeMillis(): Long {
        // The region offset is already in seconds. The fallback converts the device raw offset,
        // which ignores daylight saving, from milliseconds to seconds: 10800000 ms becomes 10800.
        return profileInteractor.getProfile()?.region?.timezoneOffset
            ?: TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().rawOffset.toLong())
    }
}
