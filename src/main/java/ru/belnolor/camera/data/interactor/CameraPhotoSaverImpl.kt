/*
 * Saves a captured photo file into the device gallery through the shared saveImageToGallery
 * helper, using an album name that is read from the string resources.
 */
package ru.belnolor.camera.data.interactor

import android.content.Context
import java.io.File
import ru.belnolor.camera.R
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.util.android.utils.saveImageToGallery
import ru.belnolor.util.domain.ResourceManager

internal class CameraPhotoSaverImpl(
    private val context: Context,
    private val resourceManager: ResourceManager,
) : CameraPhotoSaver {
    override fun savePhoto(photo: File) {
        saveImageToGallery(
            context,
            resourceManager.getString(R.string.gallery_album_name),
            photo
        )
    }

}
