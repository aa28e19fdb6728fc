/*
 * Onboarding content for the camera: an optional title, an optional animation and a photo-overlay
 * flag.
 */
package ru.belnolor.camera.presentation.data

import androidx.annotation.RawRes
import ru.belnolor.design_system.data.text.ComponentText

data class CameraOnboardingUiData(
    val title: ComponentText?,
    val animation: Animation?,
    val isOverlayPhotosEnabled: Boolean,
) {

    /**
     * The animation is given by its repeat count and a raw resource id.
     */
    data class Animation(
        val repeatCount: Int,
        @RawRes val resId: Int,
    )
}
