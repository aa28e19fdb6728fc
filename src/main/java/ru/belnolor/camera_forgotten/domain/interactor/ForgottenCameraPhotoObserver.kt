/*
 * Read contract for photos: a Flow that emits list updates, plus get() for a one-off snapshot.
 */
package ru.belnolor.camera_forgotten.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.common.domain.entity.Photo

interface ForgottenCameraPhotoObserver {

    fun observePhotos(): Flow<List<Photo>>

    fun get(): List<Photo>
}
