/*
 * Keeps the camera photo list in SharedPreferences as one JSON string per photo, converting
 * through CameraPhotoMapper and Gson both ways. savePhotos replaces the whole stored list, and
 * getCachedPhotos rebuilds it.
 */
package ru.belnolor.camera.data.repo

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import ru.belnolor.camera.domain.mapper.CameraPhotoMapper
import ru.belnolor.camera.domain.repo.CameraCacheRepo
import ru.belnolor.common.data.dto.PhotoDto
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.util.android.extensions.stringSetPreference

class CameraCacheRepoImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson,
    private val photoMapper: CameraPhotoMapper,
) : CameraCacheRepo {

    /**
     * A failure on any single entry discards the whole read and returns an empty list, not a
     * partial one.
     */
    override fun getCachedPhotos(): List<Photo> = runCatching {
        prefsPhotos.map { photoMapper.mapToPhoto(gson.fromJson(it, PhotoDto::class.java)) }
    }.getOrElse { emptyList() }

    override fun savePhotos(value: List<Photo>) {
        prefsPhotos = value.map { gson.toJson(photoMapper.mapToDto(it), PhotoDto::class.java) }
    }

    /**
     * clear() wipes every key in this prefs instance, not only camera_photos.
     */
    override fun clearCache() {
        prefs.edit {
            clear()
        }
    }

    private companion object

    /**
     * A key that has never been written reads as an empty list.
     */
    private var prefsPhotos: List<String> by prefs.stringSetPreference(
        key = { "camera_photos" },
        defaultValue = { emptyList() }
    )
}
