/*
 * Caches a photo list, and reading it may return null instead of a list.
 */
package ru.belnolor.camera.domain.repo

import ru.belnolor.common.domain.entity.Photo

interface CameraCacheRepo {
    fun savePhotos(photos: List<Photo>)

    fun getCachedPhotos(): List<Photo>?

    fun clearCache()
}
