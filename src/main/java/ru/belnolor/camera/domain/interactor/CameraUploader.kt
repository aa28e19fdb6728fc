package ru.belnolor.camera.domain.interactor

import ru.belnolor.common.domain.entity.Photo

/**
 * Interactor handling camera photo queue
 */
interface CameraUploader {

    /**
     * Starts camera photos upload.
     */
    fun start()

    /**
     * Stops camera photos upload.
     */
    fun stop()

    /**
     * Pauses camera uploading.
     */
    fun pause()

    /**
     * Resumes camera uploading.
     */
    fun resume()

    /**
     * Clears camera uploading queue.
     */
    fun clear()

    /**
     * Adds photos to uploading queue.
     *
     * @param photos list of photos.
     */
    fun addPhotos(photos: List<Photo>)

    /**
     * Removes given photos from uploading queue.
     *
     * @param photos photos to be removed.
     */
    fun removePhotos(photos: List<Photo>)
}
