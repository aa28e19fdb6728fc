package ru.belnolor.forgotten.navigation.params

import java.io.Serializable

/**
 * The photo limit of the report and how many photos may still be added to it.
 */
data class ForgottenAttachmentsStartParams(
    val maxPhotos: Int,
    val remainingSlots: Int,
) : Serializable
