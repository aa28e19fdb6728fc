/*
 * Debug URL switcher that keeps the API and chat base URLs in SharedPreferences, so overrides
 * persist across launches. When nothing is stored, it falls back to the supplied lambdas. apiUrl
 * and bffUrl are thin wrappers over two preference-backed delegated properties.
 */
package ru.belnolor.app.providers

import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

@StabilityInferred(parameters = 8)
class ApiUrlChangerDebugImpl(
    prefs: SharedPreferences,
    baseApiUrl: () -> String,
    chatApiUrl: () -> String,
) : ApiUrlChanger {

    private var baseUrl: String by prefs.stringPreferenceWithDefaults(
        defaultValue = baseApiUrl,
        key = { PREF_API_URL }
    )
    private var chatUrl: String by prefs.stringPreferenceWithDefaults(
        defaultValue = chatApiUrl,
        key = { PREF_CHAT_API_URL }
    )

    override var apiUrl: String
        get() = baseUrl
        set(value) { baseUrl = value }

    /**
     * bffUrl is stored under the chat key, so its default comes from chatApiUrl.
     */
    override var bffUrl: String
        get() = chatUrl
        set(value) { chatUrl = value }

    private companion object {
        const val PREF_API_URL = "PREF_API_URL"
        const val PREF_CHAT_API_URL = "PREF_CHAT_API_URL"
    }
}
