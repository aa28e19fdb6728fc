/*
 * Groups a user's profile: an optional region, the user data, the screen UI data and the features.
 */
package ru.belnolor.settings.domain.entity

data class Profile(
    val region: Region?,
    val profileData: UserData,
    val ui: ProfileUiData,
    val features: UserFeatures
)
