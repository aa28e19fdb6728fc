package ru.belnolor.fos.presentation.chat

import ru.belnolor.gallery.navigation.params.GalleryStartParams

/**
 * One-off commands of the chat screen: leaving it, the pickers and the camera, the photo gallery,
 * the storage permission and scrolling to the newest message.
 */
sealed interface ChatCommands {

    data object Back : ChatCommands

    data object ScrollToFirstMessage : ChatCommands

    data class OpenCamera(val maxPhotos: Int) : ChatCommands

    data class ChoosePhoto(val value: Int) : ChatCommands

    data object ChooseFile : ChatCommands

    data object ChooseVideo : ChatCommands

    data class OpenPhotos(
        val photos: List<GalleryStartParams.PhotoData>,
        val selectedPhoto: String,
    ) : ChatCommands

    data object RequestStoragePermission : ChatCommands
}
