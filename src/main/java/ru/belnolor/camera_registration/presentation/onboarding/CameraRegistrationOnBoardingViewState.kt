/*
 * Value-compared holder of one drawable id and three already resolved strings.
 */
package ru.belnolor.camera_registration.presentation.onboarding

import androidx.annotation.DrawableRes

data class CameraRegistrationOnBoardingViewState(
    @DrawableRes val imageId: Int,
    val title: String,
    val info: String,
    val action: String,
)
