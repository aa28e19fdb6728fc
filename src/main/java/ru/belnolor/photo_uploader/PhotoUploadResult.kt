package ru.belnolor.photo_uploader

/**
 * What an upload of photos gave back: the files' urls (older answer) or the uploaded photos with
 * their ids and original file names.
 */
sealed class PhotoUploadResult {

    data class UploadUrls(val urls: List<String>) : PhotoUploadResult()

    data class UploadData(val photos: List<UploadedPhotoData>) : PhotoUploadResult()
}
