package ru.belnolor.search.data.repo

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Appended to the region id once models are migrated, so b2b and b2c selections no longer share a
 * key.
 */
private const val B2B_SUFFIX = "_b2b"

private const val B2C_SUFFIX = "_b2c"

class UserFiltersRepo(
    private val prefs: SharedPreferences,
    private val migrationRepo: SelectedCarsModelsMigrationRepo
) {

    /**
     * A missing suffixed key falls back to the plain region key, and a missing key yields an empty
     * list; the set loses the original order and duplicates.
     */
    fun getCarModels(regionId: String, isB2b: Boolean): List<String> =
        (prefs.getStringSet(suffixedKey(regionId, isB2b), null)
            ?: prefs.getStringSet(regionId, emptySet()))?.toList().orEmpty()

    fun saveCarModels(regionId: String, isB2b: Boolean, models: List<String>) {
        // The flag is set before the key is computed, so this first save already goes to the
        // suffixed key, e.g. "77_b2b" instead of "77".
        migrationRepo.markModelsUpdated(isB2b)
        prefs.edit { putStringSet(suffixedKey(regionId, isB2b), models.toSet()) }
    }

    // Once models were saved for the given client type, keys carry a b2b/b2c suffix.
    private fun suffixedKey(regionId: String, isB2b: Boolean): String {
        val modelsUpdated = migrationRepo.areModelsUpdated(isB2b)
        return when {
            isB2b && modelsUpdated -> "${regionId}${B2B_SUFFIX}"
            !isB2b && modelsUpdated -> "${regionId}${B2C_SUFFIX}"
            else -> regionId
        }
    }
}
