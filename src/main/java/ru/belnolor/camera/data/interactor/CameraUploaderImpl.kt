/*
 * Drives photo uploads group by group. Added or pending photos are split by groupId, and each
 * group is uploaded in a coroutine through coroutineRunner. The upload result then marks each
 * photo Done or Error in PhotoStateManager. A finished group starts uploading whatever is still
 * Pending, so rounds chain until nothing is pending. An in-memory set of group ids records which
 * runs are live, so they can be cancelled when photos are removed or the uploader is paused or
 * stopped.
 */
package ru.belnolor.camera.data.interactor

import android.content.Context
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.photo_uploader.PhotoUploadResult
import ru.belnolor.util.android.utils.clearPicturesDir
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

internal open class CameraUploaderImpl(
    private val context: Context,
    private val stateManager: PhotoStateManager,
    private val photosWorker: CameraPhotosWorker,
    private val coroutineRunner: CoroutineRunner,
) : CameraUploader {

    private val cache: InMemoryCache<HashSet<String>> by lazy { createCache() }
    private val uploadingIds: HashSet<String>? get() = cache.get()

    private fun createCache() = InMemoryCache(hashSetOf<String>())

    private fun cancelUpload(id: String) {
        // Only ids recorded as uploading are cancelled; a null cache value counts as not
        // uploading.
        if (uploadingIds?.contains(id).orFalse()) {
            coroutineRunner.cancel(id)
        }
    }

    private fun deletePhotoFiles(photosForErase: List<Photo>) {
        photosForErase.forEach { it.file.delete() }
        stateManager.removePhotos(photosForErase)
    }

    /**
     * Keeps every photo whose group appears in exclude and cancels and deletes the rest. An empty
     * list keeps nothing, so the pictures directory is cleared as well.
     */
    private fun discardPhotos(exclude: List<Photo>) {
        if (exclude.isNotEmpty()) {
            val groupIds = exclude.map { it.groupId }
            uploadingIds?.filterNot { groupIds.contains(it) }?.forEach { searchId ->
                cancelUpload(searchId)
                uploadingIds?.remove(searchId)
            }
            deletePhotoFiles(stateManager.getPhotos().filterNot { groupIds.contains(it.groupId) })
        } else {
            uploadingIds?.forEach { cancelUpload(it) }
            uploadingIds?.clear()
            clearPicturesDir(context)
            deletePhotoFiles(stateManager.getPhotos())
        }
    }

    /**
     * A photo missing from the map, for example one whose file name was not returned by the
     * upload, is treated as Error.
     */
    private fun statusFor(map: Map<String, Photo.Status>, photo: Photo) =
        map[photo.groupAndPath] ?: Photo.Status.Error


    protected fun applyUploadResult(uploadPhotos: List<Photo>, uploadResult: PhotoUploadResult) {
        val map = when (uploadResult) {
            is PhotoUploadResult.UploadData -> {
                // UploadData is matched by file name: a returned entry with originalFileName a.jpg
                // marks the photo whose file is a.jpg as Done, carrying its groupAndPath.
                val photosByName = uploadPhotos.associateBy { it.file.name }
                uploadResult.photos.associate {
                    val groupAndPath = photosByName[it.originalFileName]?.groupAndPath.orEmpty()
                    groupAndPath to Photo.Status.Done(groupAndPath)
                }
            }

            is PhotoUploadResult.UploadUrls -> {
                // Urls are matched to the photos by position.
                uploadPhotos.mapIndexed { i, photo ->
                    val uid = uploadResult.urls.getOrNull(i)
                    // With three photos and two urls, the third photo gets Error because
                    // getOrNull(2) returns null.
                    val status = uid?.let { Photo.Status.Done(it) } ?: Photo.Status.Error
                    photo.groupAndPath to status
                }.toMap()
            }
        }

        stateManager.updateStatuses(uploadPhotos) { photo -> statusFor(map, photo) }
    }

    /**
     * Marks the whole group Uploading before the suspending call, and any failure turns the whole
     * group to Error. After a success, the remaining Pending photos start the next round.
     */
    private fun uploadGroup(groupId: String, groupPhotos: List<Photo>) {
        coroutineRunner.runInScope(
            block = {
                stateManager.updateStatuses(groupPhotos) { Photo.Status.Uploading }
                val result = photosWorker.enqueuePhotosSuspending(groupPhotos)
                applyUploadResult(groupPhotos, result)
                val pendingPhotos = stateManager.getPendingPhotos()
                if (pendingPhotos.isNotEmpty()) {
                    uploadByGroups(pendingPhotos)
                }
            },
            onError = {
                stateManager.updateStatuses(groupPhotos) { Photo.Status.Error }
            },
            logTag = groupId,
        )
    }

    private fun uploadByGroups(photos: List<Photo>) {
        // LinkedHashMap keeps groups in the order they first appear. A run already recorded for a
        // group is cancelled before the group is uploaded again.
        photos.groupByTo(LinkedHashMap(), { it.groupId }).forEach { (groupId, groupPhotos) ->
            cancelUpload(groupId)
            uploadingIds?.add(groupId)
            uploadGroup(groupId, groupPhotos)
        }
    }

    override fun start() {
        // Photos left Uploading by an earlier run go back to Pending. Nothing is uploaded here;
        // resume starts the uploads.
        stateManager.requeueUploading()
    }

    override fun stop() {
        discardPhotos(emptyList())
    }

    override fun pause() {
        // Groups that contain a sent photo survive. If no photo is sent, the list is empty and
        // everything is wiped, as in stop.
        discardPhotos(stateManager.getPhotos().filter { it.isSent })
    }

    override fun resume() {
        stateManager.retryFailed()
        uploadByGroups(stateManager.getPendingPhotos())
    }

    override fun clear() {
        // Only flags every photo as sent; statuses are left as they are.
        stateManager.markAllForRetry()
    }

    override fun addPhotos(photos: List<Photo>) {
        stateManager.addPhotos(photos)
        uploadByGroups(stateManager.getPendingPhotos())
    }

    override fun removePhotos(photos: List<Photo>) {
        // Cancels by groupId, so other photos of the same group stop uploading too.
        photos.forEach {
            cancelUpload(it.groupId)
            uploadingIds?.remove(it.groupId)
        }
        stateManager.removePhotos(photos)
    }
}
