/*
 * Supplies the current list of helpdesk photos when asked.
 */
package ru.belnolor.camera_helpdesk.domain.interactor

import ru.belnolor.common.domain.entity.Photo

interface HelpdeskCameraPhotoObserver {
    fun get(): List<Photo>
}
