/*
 * Flash modes, each tied to the drawable shown for it.
 */
package ru.belnolor.camera.presentation.data

import androidx.annotation.DrawableRes
import ru.belnolor.camera.R

sealed class CameraFlashState(@DrawableRes val iconId: Int) {

    /**
     * Android never gives a resource the id 0, so Gone has no icon.
     */
    object Gone : CameraFlashState(iconId = 0)
    object Off : CameraFlashState(iconId = R.drawable.c)
    object On : CameraFlashState(iconId = R.drawable.d)
}
