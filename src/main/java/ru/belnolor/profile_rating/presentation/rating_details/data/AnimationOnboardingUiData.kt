/*
 * Holds an animation resource, how many times it repeats, and the click data passed with it.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.util.android.utils.recycler.ClickData

internal data class AnimationOnboardingUiData(
    val animationRes: Int,
    val animationRepeatCount: Int,
    val clickData: ClickData
)
