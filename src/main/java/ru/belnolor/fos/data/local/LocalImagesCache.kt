/*
 * Holds photo URIs per message id in memory only; a later put for the same id replaces the list,
 * and getPhotos returns null for unknown ids.
 */
package ru.belnolor.fos.data.local

import android.net.Uri

class LocalImagesCache {
    private val photosByMessageId: MutableMap<String, List<Uri>> = mutableMapOf()

    fun clear() {
        photosByMessageId.clear()
    }

    fun putPhotos(
        photos: List<Uri>,
        messageId: String,
    ) {
        photosByMessageId[messageId] = photos
    }

    fun getPhotos(messageId: String): List<Uri>? = photosByMessageId[messageId]
}
