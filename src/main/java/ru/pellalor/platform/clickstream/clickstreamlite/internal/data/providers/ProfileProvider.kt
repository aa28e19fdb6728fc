/*
 * Declares the source of profile data, including the user hash that callers store.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.ProfileData

internal interface ProfileProvider {
    fun setUserLoginHash(hashUserLoginId: String)
    fun getProfileData(): ProfileData
}
