/*
 * Camera onboarding data: a title, an animation resource with its repeat count, and an
 * overlay-photos flag.
 */
package ru.belnolor.camera.presentation.data

import ru.belnolor.design_system.data.text.ComponentText

data class CameraOnboardingAnimationUiData(
    val title: ComponentText,
    val animationRepeatCount: Int,
    val animationRes: Int,
    val isOverlayPhotosEnabled: Boolean
)
