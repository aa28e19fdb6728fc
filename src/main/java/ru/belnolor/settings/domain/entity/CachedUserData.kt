package ru.belnolor.settings.domain.entity

/**
 * The user data kept on the device, readable before the profile is loaded again.
 */
data class CachedUserData(
    val specialId: String
)
