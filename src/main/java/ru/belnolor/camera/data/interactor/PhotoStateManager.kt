/*
 * Keeps the photo list in CameraCacheRepo as the single source of truth. Every read goes to the
 * repo, and every change rewrites the whole list and passes it to photosWorker.enqueuePhotos.
 * requeueUploading and retryFailed move photos back to Pending, and updateStatuses sets whatever
 * status the caller computes.
 */
package ru.belnolor.camera.data.interactor

import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.repo.CameraCacheRepo
import ru.belnolor.common.domain.entity.Photo

internal class PhotoStateManager(
    private val cacheRepo: CameraCacheRepo,
    private val photosWorker: CameraPhotosWorker,
) {

    @get:JvmName("cachedPhotos")
    private val photos: List<Photo> get() = cacheRepo.getCachedPhotos().orEmpty()

    private fun saveAndNotify(updatedPhotos: List<Photo>) {
        cacheRepo.savePhotos(updatedPhotos)
        photosWorker.enqueuePhotos(updatedPhotos)
    }

    fun getPhotos() = photos

    fun getPendingPhotos() = photos.filter { it.status == Photo.Status.Pending }

    fun removePhotos(photosToDelete: List<Photo>) {
        // Photos are keyed by file, so removal matches on the file and keeps the remaining photos
        // in their original order.
        val results = photos.associateByTo(LinkedHashMap(), { it.file }).apply {
            photosToDelete.forEach { remove(it.file) }
        }
        saveAndNotify(results.values.toList())
    }

    fun addPhotos(newPhotos: List<Photo>) {
        // The set union drops entries that are equal, so a photo already cached with identical
        // fields is not added twice.
        saveAndNotify((photos.toSet() + newPhotos.toSet()).toList())
    }

    fun updateStatuses(
        photos: List<Photo>,
        statusBlock: (photo: Photo) -> Photo.Status,
    ) {
        // Matching is by groupAndPath, so a passed-in photo with an outdated status still updates
        // its cached copy.
        val keys = photos.associateBy { it.groupAndPath }
        val results = this.photos.map {
            if (keys.containsKey(it.groupAndPath)) {
                it.copy(status = statusBlock(it))
            } else it
        }
        saveAndNotify(results)
    }

    fun markAllForRetry() {
        saveAndNotify(this.photos.map { it.copy(sent = true) })
    }

    fun requeueUploading() {
        val results = this.photos.map {
            if (it.status == Photo.Status.Uploading) {
                it.copy(status = Photo.Status.Pending)
            } else it
        }
        // The save is skipped only when the cache holds no photos.
        if (results.isNotEmpty()) {
            saveAndNotify(results)
        }
    }

    fun retryFailed() {
        val results = this.photos.map {
            if (it.status is Photo.Status.Error) {
                it.copy(status = Photo.Status.Pending)
            } else it
        }
        saveAndNotify(results)
    }
}
