/*
 * Tracks one camera session's photos in three StateFlows: the shown photos, the cached photos and
 * the sent photos. addPhoto puts a photo in both the shown and cached lists, and moveToSent moves
 * it from those lists into sent. The delete methods remove files from disk but keep the list
 * entries, so clearPhotos or finalize must empty the lists.
 */
package ru.belnolor.camera.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.common.domain.entity.Photo

class CameraSessionWorker {
    private val photos: MutableStateFlow<List<Photo>> = MutableStateFlow(emptyList())
    private var startTimeMs: Long = System.currentTimeMillis()
    private val cachedPhotos: MutableStateFlow<List<Photo>> = MutableStateFlow(emptyList())
    private val sentPhotos: MutableStateFlow<List<Photo>> = MutableStateFlow(emptyList())

    val cachedPhotosList: List<Photo>
        get() = cachedPhotos.value

    val photosList: List<Photo>
        get() = photos.value

    val sentPhotosList: List<Photo>
        get() = sentPhotos.value

    /**
     * Whole seconds since creation or the last startSession; 2999 ms gives 2.
     */
    fun getElapsedSeconds(): Long = (System.currentTimeMillis() - startTimeMs) / 1000

    fun startSession(initial: List<Photo>): StateFlow<List<Photo>> {
        startTimeMs = System.currentTimeMillis()
        photos.value = initial
        return photos.asStateFlow()
    }

    fun addPhoto(photo: Photo) {
        cachedPhotos.update { it + photo }
        photos.update { it + photo }
    }

    fun deleteCachedPhotos() {
        cachedPhotos.value.forEach { photo ->
            photo.file.delete()
        }
    }

    fun deleteSentPhotos() {
        sentPhotos.value.forEach { photo ->
            photo.file.delete()
        }
    }

    /**
     * Leaves the shown photos as they are; finalize also empties that list.
     */
    fun clearPhotos() {
        cachedPhotos.value = emptyList()
        sentPhotos.value = emptyList()
    }

    /**
     * Matching is by file, so a photo that was never cached is still added to sent. For example,
     * with photos [a,b] and cached [b], moveToSent(b) leaves photos [a], cached [] and sent [b
     * with wasDeleted = true].
     */
    fun moveToSent(photo: Photo) {
        cachedPhotos.value.find { it.file == photo.file }
            ?.let { cachedPhoto ->
                cachedPhotos.update { it - cachedPhoto }
                photos.update { it - cachedPhoto }
            }
        sentPhotos.update { it + photo.copy(wasDeleted = true) }
    }

    fun finalize() {
        clearPhotos()
        photos.value = emptyList()
    }
}
