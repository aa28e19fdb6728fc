/*
 * Remembers in SharedPreferences, through a delegated property, whether the rating animation
 * onboarding was shown; markOnboardingShown stores true, so needsOnboarding returns false from
 * then on.
 */
package ru.belnolor.profile_rating.domain

import android.content.SharedPreferences
import ru.belnolor.util.android.extensions.preference

class AnimationOnboardingStateHolder(
    prefs: SharedPreferences
) {

    /**
     * Defaults to false, so onboarding is needed until true is stored.
     */
    private val showedProperty =
        prefs.preference(default = { false }, key = { IS_RATING_ANIMATION_ONBOARDING_ENABLED })

    private var animationOnboardingShowed by showedProperty

    fun needsOnboarding() = !animationOnboardingShowed

    fun markOnboardingShown() {
        animationOnboardingShowed = true
    }

    private companion object {
        const val IS_RATING_ANIMATION_ONBOARDING_ENABLED = "is_rating_header_animation_onboarding_enabled"
    }
}
