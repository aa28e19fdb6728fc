/*
 * Records that a camera animation has been shown, so it is not repeated.
 */
package ru.belnolor.camera.domain.interactor

import ru.belnolor.camera.domain.entity.CameraAnimationType

internal interface CameraAnimationOnboardingPublisher {

    fun markAnimationShown(animationType: CameraAnimationType)
}
