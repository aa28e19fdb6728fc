/*
 * Keeps the push token in SharedPreferences, where reads and writes of the token pass through a
 * preference-backed delegated property.
 */
package ru.belnolor.notification.data.repo

import android.content.SharedPreferences
import ru.belnolor.notification.domain.repo.PushTokenRepo
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

class PushTokenRepoImpl(prefs: SharedPreferences) : PushTokenRepo {

    /**
     * The default and the key are handed to the delegate as lambdas that read the companion
     * getters.
     */
    private var pushToken by prefs.stringPreferenceWithDefaults({ defaultPushToken }, { pushTokenKey })

    override fun getToken(): String {
        return pushToken
    }

    override fun setToken(token: String) {
        pushToken = token
    }

    private companion object {
        private val defaultPushToken get() = ""

        private val pushTokenKey get() = "PREF_PUSH_TOKEN_KEY"
    }
}
