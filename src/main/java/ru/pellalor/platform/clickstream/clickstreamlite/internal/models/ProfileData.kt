/*
 * Fields written under the same names into a batch's profile JSON object.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.models

internal data class ProfileData(
    val deviceId: String,
    val appLang: String,
    val session: String,
    val userHash: String,
)
