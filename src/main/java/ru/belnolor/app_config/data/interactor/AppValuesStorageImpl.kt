/*
 * Stores app configuration values in SharedPreferences, with each value exposed as a delegated
 * property, so reading or assigning the property reads or writes one preference key. Typed values
 * use the shared preference delegates from the extensions package. Their defaults are supplied as
 * lambdas, taken either from DefaultAppValues or as an empty string. The nullable strings use the
 * local nullableString delegate instead, so an absent key reads as null rather than as a fallback.
 */
package ru.belnolor.app_config.data.interactor

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.util.android.extensions.booleanPreferenceWithDefaults
import ru.belnolor.util.android.extensions.intPreference
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

class AppValuesStorageImpl(
    prefs: SharedPreferences,
    defaultAppValues: DefaultAppValues
) : AppValuesStorage {

    override var isCallAllowed: Boolean by prefs.booleanPreferenceWithDefaults(
        defaultValue = { defaultAppValues.isDefaultEnabled },
        key = { IS_CALL_ALLOWED }
    )
    override var supportPhone: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { defaultAppValues.defaultFaqArticleId },
        key = { SUPPORT_PHONE }
    )
    override var idFaqCloseManually: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { defaultAppValues.defaultCloseManuallyArticleId },
        key = { FAQ_CLOSE_MANUALLY }
    )
    override var idFaqBonuses: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { defaultAppValues.defaultBonusesArticleId },
        key = { FAQ_BONUSES }
    )
    /**
     * An empty string is the fallback for the three account-deletion fields until a config fetch
     * writes them.
     */
    override var deleteCategoryId: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { "" },
        key = { DELETE_ACCOUNT_CATEGORY }
    )
    override var deleteSubCategoryId: String by prefs.stringPreferenceWithDefaults(
        defaultValue = { "" },
        key = { DELETE_ACCOUNT_SUBCATEGORY }
    )
    override var deleteTitle: String
            by prefs.stringPreferenceWithDefaults(defaultValue = { "" }, key = { DELETE_ACCOUNT_TITLE })

    /**
     * Declared without a default, so an unwritten key yields null.
     */
    override var maxMapOptionIcons: Int? by prefs.intPreference({ MAX_MAP_OPTION_ICONS })

    /**
     * Like maxMapOptionIcons, this value has no default and reads as null until it is written.
     */
    override var configVersion: Int? by prefs.intPreference({ CONFIG_VERSION })
    override var configData: String? by prefs.nullableString(CONFIG_DATA)
    /**
     * Only a key is passed, so the fallback comes from the delegate's own default parameter.
     */
    override var isUpdateRequired: Boolean by prefs.booleanPreferenceWithDefaults(key = { UPDATE_REQUIRED })
    override var apiHost: String? by prefs.nullableString(API_HOST)
    override var updateUrl: String? by prefs.nullableString(UPDATE_URL)
    /**
     * Read-only alias that returns the current supportPhone value, not a separately stored one.
     */
    override val supportPhone2: String?
        get() = supportPhone
    override var privacyUrl: String? by prefs.nullableString(PRIVACY_URL)
    override var language: String? by prefs.nullableString(LANGUAGE)

    /**
     * A null value removes the key, so the next read gives null again.
     */
    private fun SharedPreferences.nullableString(key: String) = object : ReadWriteProperty<Any?, String?> {
        // Passing null as the default makes an absent key read as null instead of a placeholder
        // string.
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = getString(key, null)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            // apply writes to disk asynchronously, but the new value is visible to the next read
            // on the same preferences at once.
            edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
        }
    }

    /**
     * Preference keys: renaming one orphans the value already stored under the old key on existing
     * installs.
     */
    private companion object {
        const val IS_CALL_ALLOWED = "is_call_allowed"
        const val SUPPORT_PHONE = "support_phone"
        const val FAQ_CLOSE_MANUALLY = "faq_id_close_manually"
        const val FAQ_BONUSES = "faq_id_bonuses"
        const val DELETE_ACCOUNT_CATEGORY = "delete_account_category_id"
        const val DELETE_ACCOUNT_SUBCATEGORY = "delete_account_subcategory_id"
        const val DELETE_ACCOUNT_TITLE = "delete_account_title"
        const val MAX_MAP_OPTION_ICONS = "max_map_option_icons"
        const val CONFIG_VERSION = "config_version"
        const val CONFIG_DATA = "config_data"
        const val UPDATE_REQUIRED = "is_update_required"
        const val API_HOST = "api_host"
        const val UPDATE_URL = "update_url"
        const val PRIVACY_URL = "privacy_url"
        const val LANGUAGE = "language"
    }
}
