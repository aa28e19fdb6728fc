/*
 * Keeps a single boolean gallery-saving preference in SharedPreferences under a fixed key.
 */
package ru.belnolor.settings.data.interactor

import android.content.SharedPreferences
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor

class SavingPhotoToGallerySettingsInteractorImpl(
    private val preferences: SharedPreferences
) : SavingPhotoToGallerySettingsInteractor {

    override fun setSavePhotoToGallery(shouldSave: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next isSavePhotoToGallery call already sees the new value.
        preferences.edit().putBoolean(GALLERY_SAVE_SETTING_KEY, shouldSave).apply()
    }

    override fun isSavePhotoToGallery(): Boolean {
        // Returns true until a choice has been saved.
        return preferences.getBoolean(GALLERY_SAVE_SETTING_KEY, GALLERY_SAVE_DEFAULT)
    }

    companion object {
        private const val GALLERY_SAVE_SETTING_KEY = "galleryPreferencesKey"
        private const val GALLERY_SAVE_DEFAULT = true
    }
}
