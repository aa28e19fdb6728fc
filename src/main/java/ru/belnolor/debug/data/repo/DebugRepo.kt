/*
 * Keeps the chosen base-API and chat-API URL names in the given SharedPreferences. Two private
 * properties are delegated to string preferences, each with a lazily computed default and a fixed
 * key. The public getters and setters only read or assign those properties, so all storage goes
 * through the delegates.
 */
package ru.belnolor.debug.data.repo

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import ru.belnolor.util.android.extensions.stringPreference

internal class DebugRepo(
    prefs: SharedPreferences,
) {

    private val baseApiUrlPref = prefs.stringPreference(
        defaultValue = { defaultBaseApiUrlName() },
        key = { baseApiUrlKey(it) },
        false,
    )

    private val chatApiUrlPref = prefs.stringPreference(
        defaultValue = { defaultChatApiUrlName() },
        key = { chatApiUrlKey(it) },
        false,
    )

    private var chosenBaseApiUrlName by baseApiUrlPref
    private var chosenChatApiUrlName by chatApiUrlPref

    fun getBaseApiUrlName(): String = chosenBaseApiUrlName
    fun getChatApiUrlName(): String = chosenChatApiUrlName

    fun setBaseApiUrlName(name: String) {
        chosenBaseApiUrlName = name
    }

    fun setChatApiUrlName(name: String) {
        chosenChatApiUrlName = name
    }

    private fun defaultBaseApiUrlName(): String = ""
    private fun defaultChatApiUrlName(): String = ""

    /**
     * These strings are the stored preference names. Changing either one stops reading previously
     * chosen values.
     */
    private fun baseApiUrlKey(property: KProperty<*>) = "chosen_domain_name_base_api"
    private fun chatApiUrlKey(property: KProperty<*>) = "chosen_domain_name_chat_api"

    private companion object
}
