/*
 * Decides which camera animation to play, given the current type and the photo count.
 */
package ru.belnolor.camera.domain.interactor

import ru.belnolor.camera.domain.entity.CameraAnimationType

interface CameraAnimationOnboardingObserver {

    fun resolveAnimationType(
        currentAnimationType: CameraAnimationType,
        actualPhotosCount: Int,
    ): CameraAnimationType
}
