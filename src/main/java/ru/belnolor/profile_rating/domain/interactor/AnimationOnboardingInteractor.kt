/*
 * Keeps a single flag on whether the rating header animation onboarding was shown, stored in the
 * given SharedPreferences. It stays false by default until markAnimationOnboardingShowed sets it.
 */
package ru.belnolor.profile_rating.domain.interactor

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import ru.belnolor.util.android.extensions.booleanPreferenceWithDefaults

class AnimationOnboardingInteractor(prefs: SharedPreferences) {

    private var animationOnboardingShowed by prefs.booleanPreferenceWithDefaults(
        defaultValue = { false },
        key = { it.getPreferenceKey() }
    )

    /**
     * The property is ignored, so the stored key stays fixed even if the property is renamed.
     */
    private fun KProperty<*>.getPreferenceKey(): String = ANIMATION_ONBOARDING_SHOWED_KEY

    fun shouldShowAnimationOnboarding(): Boolean {
        return !animationOnboardingShowed
    }

    fun markAnimationOnboardingShowed() {
        animationOnboardingShowed = true
    }
}

private const val ANIMATION_ONBOARDING_SHOWED_KEY = "is_rating_header_animation_onboarding_enabled"
