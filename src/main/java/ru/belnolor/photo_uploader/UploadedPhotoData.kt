/*
 * Serializable record holding a photo's numeric id, original file name and URL.
 */
package ru.belnolor.photo_uploader

import kotlinx.serialization.Serializable

@Serializable
data class UploadedPhotoData(
    val id: Int,
    val originalFileName: String,
    val url: String,
)
