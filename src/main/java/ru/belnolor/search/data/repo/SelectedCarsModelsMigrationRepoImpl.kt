/*
 * Keeps each mode's flag as a boolean in SharedPreferences under its own key, and nothing here
 * clears a flag once it is set.
 */
package ru.belnolor.search.data.repo

import android.content.SharedPreferences
import androidx.core.content.edit

private const val B2B_MODELS_UPDATED = "b2b_models_updated"
private const val B2C_MODELS_UPDATED = "b2c_models_updated"

class SelectedCarsModelsMigrationRepoImpl(
    private val prefs: SharedPreferences
) : SelectedCarsModelsMigrationRepo {

    override fun markModelsUpdated(isB2b: Boolean) {
        // The edit extension applies the change asynchronously by default.
        prefs.edit {
            if (isB2b) {
                putBoolean(B2B_MODELS_UPDATED, true)
            } else {
                putBoolean(B2C_MODELS_UPDATED, true)
            }
        }
    }

    /**
     * Reads false until markModelsUpdated has run for the same mode.
     */
    override fun areModelsUpdated(isB2b: Boolean): Boolean = if (isB2b) prefs.getBoolean(
        B2B_MODELS_UPDATED, false
    ) else prefs.getBoolean(B2C_MODELS_UPDATED, false)

}
