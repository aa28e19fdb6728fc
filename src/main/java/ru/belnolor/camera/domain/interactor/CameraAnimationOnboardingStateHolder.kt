/*
 * Tracks which camera onboarding animations have been shown during the current rent, keeping
 * everything in one string preference. resolveAnimationType filters a requested animation down to
 * Empty or passes it through. When the current rent id is absent from the stored string, it also
 * resets that string to the bare rent id. markAnimationShown then appends the animation id for the
 * same rent. Both methods read the current rent from rentObserver on every call, so a new rent
 * automatically discards the previous rent's record.
 */
package ru.belnolor.camera.domain.interactor

import android.content.SharedPreferences
import ru.belnolor.camera.domain.entity.CameraAnimationType
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

internal class CameraAnimationOnboardingStateHolder(
    private val prefs: SharedPreferences,
    private val rentObserver: RentObserver,
) : CameraAnimationOnboardingObserver, CameraAnimationOnboardingPublisher {

    // Holds the rent id followed by the ids of the animations already shown for it
    private var lastRentIdCameraAnimationsShowed by prefs.stringPreferenceWithDefaults(
        key = { LAST_RENT_ID_CAMERA_ANIMATIONS_SHOWED_KEY }
    )

    override fun resolveAnimationType(
        currentAnimationType: CameraAnimationType,
        actualPhotosCount: Int,
    ): CameraAnimationType {
        // A null rent becomes an empty id, which the check below turns into Empty.
        val currentRentId = rentObserver.getCurrentRent()?.id.orEmpty()
        val isCarWithoutPhotos = currentAnimationType is CameraAnimationType.Car && actualPhotosCount < 1
        val isAlreadyShown = isAnimationShownForRent(currentRentId, currentAnimationType)

        // A Car animation with 0 photos is suppressed, while the same type with 1 or more photos
        // passes.
        if (currentRentId.isEmpty() || isCarWithoutPhotos || isAlreadyShown) {
            return CameraAnimationType.Empty
        }

        // Starting a new rent overwrites the old rent's record, for example stored "R1ab" becomes
        // "R2".
        if (currentRentId !in lastRentIdCameraAnimationsShowed) {
            lastRentIdCameraAnimationsShowed = currentRentId
        }

        return currentAnimationType
    }

    override fun markAnimationShown(animationType: CameraAnimationType) {
        // Without a current rent, nothing is recorded.
        val currentRentId = rentObserver.getCurrentRent()?.id ?: return

        if (!isAnimationShownForRent(currentRentId, animationType)) {
            lastRentIdCameraAnimationsShowed =
                if (currentRentId in lastRentIdCameraAnimationsShowed) {
                    lastRentIdCameraAnimationsShowed + animationType.id
                } else {
                    // This covers marking an animation before any resolve for this rent, for
                    // example "R2" + "a" gives "R2a".
                    buildRentKey(currentRentId, animationType)
                }
        }
    }

    private fun isAnimationShownForRent(
        rentId: String,
        animationType: CameraAnimationType,
    ): Boolean {
        // Both checks are substring searches over the single stored string, not exact matches.
        return animationType.id in lastRentIdCameraAnimationsShowed &&
            rentId in lastRentIdCameraAnimationsShowed
    }

    private fun buildRentKey(
        rentId: String,
        animationType: CameraAnimationType,
    ): String = rentId + animationType.id

    private companion object {
        const val LAST_RENT_ID_CAMERA_ANIMATIONS_SHOWED_KEY = "last_rent_id_camera_animations_showed"
    }
}
