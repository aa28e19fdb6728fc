/*
 * Contract with two erase operations: one for a single photo file and one for all photos.
 */
package ru.belnolor.camera_forgotten.domain.interactor

import java.io.File

interface ForgottenCameraPhotoEraser {

    fun erasePhoto(file: File)

    fun eraseAll()
}
