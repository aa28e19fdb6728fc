/*
 * Persists one rent id in SharedPreferences and reports the refuel bonus as showable for every
 * rent id except the stored one.
 */
package ru.belnolor.gas_stations.domain.interactor

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

class RefuelBonusInteractorImpl(
    prefs: SharedPreferences
) : RefuelBonusInteractor {

    /**
     * Delegated to a preference under a fixed key, falling back to defaultPrefsBonusRentId when no
     * value is stored.
     */
    private var prefsBonusRentId: String by prefs.stringPreferenceWithDefaults(
        { defaultPrefsBonusRentId() }, { it.getPrefsKey() }
    )

    override fun setRefuelBonusRentId(rentId: String) {
        prefsBonusRentId = rentId
    }

    override fun shouldShowRefuelBonus(rentId: String): Boolean {
        // Example: after setRefuelBonusRentId("42"), this returns false for "42" and true for
        // "43".
        return prefsBonusRentId != rentId
    }

    private companion object {
        private fun defaultPrefsBonusRentId() = ""

        private fun KProperty<*>.getPrefsKey() = "show_refuel_bonus_rent_id"
    }
}
