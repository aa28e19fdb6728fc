/*
 * Keeps the refuel will-check flag in SharedPreferences under one fixed key.
 */
package ru.belnolor.gas_stations.domain.repo

import android.content.SharedPreferences

class IsShouldShowRefuelBonusRepoImpl(private val preferences: SharedPreferences) : IsShouldShowRefuelWillCheckRepo {
    override fun isShouldShowRefuelWillCheck(): Boolean {
        // Returns false when the key has never been written.
        return preferences.getBoolean(PREF_IS_SHOULD_SHOW_REFUEL_WILL_CHECK, false)
    }

    override fun setShouldShowRefuelWillCheck(value: Boolean) {
        // apply() writes to disk asynchronously, but the next read sees the new value at once.
        preferences.edit().putBoolean(PREF_IS_SHOULD_SHOW_REFUEL_WILL_CHECK, value).apply()
    }

    companion object {
        private const val PREF_IS_SHOULD_SHOW_REFUEL_WILL_CHECK =
            "PREF_IS_SHOULD_SHOW_REFUEL_WILL_CHECK"
    }
}
