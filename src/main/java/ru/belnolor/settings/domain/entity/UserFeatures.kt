/*
 * Pairs two on/off flags, one for documents and one for B2B.
 */
package ru.belnolor.settings.domain.entity

data class UserFeatures(
    val documents: Boolean,
    val b2b: Boolean
)
