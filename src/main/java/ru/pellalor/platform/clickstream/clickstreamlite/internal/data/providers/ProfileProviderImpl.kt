/*
 * Supplies the profile block of each package. Device id and session id come from helpers on every
 * call, the app language is resolved once, and the user hash is whatever setUserLoginHash stored
 * last.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import android.content.Context
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.DeviceIdProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.SessionProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.ProfileData

internal class ProfileProviderImpl(
    private val context: Context,
    private val deviceIdProvider: DeviceIdProvider,
    private val sessionProvider: SessionProvider,
) : ProfileProvider {

    /**
     * Empty until setUserLoginHash is called, so packages built before then carry an empty user
     * hash.
     */
    private var userLoginHash: String = ""

    private val appLanguage: String by lazy {
        val locales = context.resources.configuration.locales
        // Only the language code of the first locale is used, for example "ru" from ru_RU. An
        // empty locale list gives UNKNOWN.
        if (locales.isEmpty()) APP_LANGUAGE_UNKNOWN else locales[0].language
    }

    override fun setUserLoginHash(hashUserLoginId: String) {
        userLoginHash = hashUserLoginId
    }

    override fun getProfileData(): ProfileData {
        return ProfileData(
            deviceId = deviceIdProvider.deviceId(),
            appLang = appLanguage,
            session = sessionProvider.sessionId,
            userHash = userLoginHash,
        )
    }

    private companion object {
        const val APP_LANGUAGE_UNKNOWN = "UNKNOWN"
    }
}
