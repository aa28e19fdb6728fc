/*
 * Keeps one rent id in SharedPreferences so that callers can later check whether a given rent id
 * differs from the saved one.
 */
package ru.belnolor.car.data.repo

import android.content.SharedPreferences
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

class CarRideParamsRepo(private val prefs: SharedPreferences) {

    private var requestedRentId: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { "" },
        key = { "requested_rent_id_for_restrictions" }
    )

    fun clearRequestedRentId() {
        // Removes the same key the delegate above writes to; apply writes the change in the
        // background.
        prefs.edit().remove("requested_rent_id_for_restrictions").apply()
    }

    fun saveRequestedRentId(rentId: String) {
        requestedRentId = rentId
    }

    fun differsFromRequestedRentId(rentId: String): Boolean {
        return requestedRentId != rentId
    }

    private companion object
}
