package ru.belnolor.camera_helpdesk.domain.interactor

import java.io.File

/**
 * Read side of the shared photo list.
 */
internal interface HelpdeskCameraPhotoObserver {
    fun get(): List<File>
}
