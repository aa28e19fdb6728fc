/*
 * Supplies default radar settings and persists only the auto-booking flag, in SharedPreferences
 * under is_autobook_enabled. Each getSettings call returns a new RadarSettings with no target, the
 * minimum walk time, start Now and a 30-minute duration, and reads auto-booking from preferences.
 * Callers must set target before a start request is built from these settings.
 */
package ru.belnolor.radar.data.repo

import android.content.SharedPreferences

import org.koin.core.annotation.Single

import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.repo.RadarSetupRepo
import ru.belnolor.util.android.extensions.booleanPreferenceWithDefaults

@Single
class RadarSetupRepoImpl(prefs: SharedPreferences) : RadarSetupRepo {

    private val defaultSearchStart = RadarSearchStart.Now
    private var autoBooking by prefs.booleanPreferenceWithDefaults({ false }, { IsAutoBookEnabled })

    override fun getSettings(): RadarSettings {
        return RadarSettings(
            target = null,
            walkTime = RADAR_MIN_RADIUS,
            autoBooking = autoBooking,
            searchStart = defaultSearchStart,
            searchDuration = RADAR_DEFAULT_DURATION.toLong()
        )
    }

    /**
     * Null leaves the stored flag unchanged.
     */
    override fun setAutoBook(autoBook: Boolean?) {
        autoBook?.let { autoBooking = it }
    }

    private companion object {
        const val IsAutoBookEnabled = "is_autobook_enabled"

        const val RADAR_MIN_RADIUS = 10
        const val RADAR_DEFAULT_DURATION = (60 * 30)
    }
}
