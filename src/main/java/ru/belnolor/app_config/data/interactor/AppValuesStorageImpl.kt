package ru.belnolor.app_config.data.interactor

import android.content.SharedPreferences
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.util.android.extensions.booleanPreferenceWithDefaults
import ru.belnolor.util.android.extensions.intPreferenceWithDefaults
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults

/**
 * Config values persisted in SharedPreferences; each property falls back to its default producer
 * when its key has not been written.
 */
class AppValuesStorageImpl(
    prefs: SharedPreferences,
    defaultAppValues: DefaultAppValues
) : AppValuesStorage {

    override var isCallAllowed: Boolean by prefs.booleanPreferenceWithDefaults(
        defaultProducer = { defaultAppValues.isDefaultEnabled },
        key = { IS_CALL_ALLOWED }
    )
    /**
     * Its default comes from defaultFaqArticleId, not from a phone value, so an unwritten key
     * yields that article id.
     */
    override var supportPhone: String? by prefs.stringPreferenceWithDefaults(
        defaultProducer = { defaultAppValues.defaultFaqArticleId },
        key = { SUPPORT_PHONE }
    )
    override var idFaqCloseManually: String? by prefs.stringPreferenceWithDefaults(
        defaultProducer = { defaultAppValues.defaultCloseManuallyArticleId },
        key = { FAQ_CLOSE_MANUALLY }
    )
    override var idFaqBonuses: String? by prefs.stringPreferenceWithDefaults(
        defaultProducer = { defaultAppValues.defaultBonusesArticleId },
        key = { FAQ_BONUSES }
    )
    /**
     * Delete-account fields default to an empty string rather than null when never stored.
     */
    override var deleteCategoryId: String? by prefs.stringPreferenceWithDefaults(
        defaultProducer = { "" },
        key = { DELETE_ACCOUNT_CATEGORY }
    )
    override var deleteSubCategoryId: String? by prefs.stringPreferenceWithDefaults(
        defaultProducer = { "" },
        key = { DELETE_ACCOUNT_SUBCATEGORY }
    )
    override var deleteTitle: String?
            by prefs.stringPreferenceWithDefaults(defaultProducer = { "" }, key = { DELETE_ACCOUNT_TITLE })

    /**
     * Declared without a default producer, so an unwritten key yields whatever
     * intPreferenceWithDefaults uses when no default is given.
     */
    override var maxMapOptionIcons: Int? by prefs.intPreferenceWithDefaults({ MAX_MAP_OPTION_ICONS })

    /**
     * These strings are the stored preference keys; renaming one orphans values already saved
     * under the old key.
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
    }
}
