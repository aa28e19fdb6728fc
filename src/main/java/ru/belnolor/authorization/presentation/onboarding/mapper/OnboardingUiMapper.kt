/*
 * Builds the clickable onboarding row that shows the current app language. The row has a dimmed
 * footnote caption, the language name as its subtitle, a language icon at the start and a small
 * edit icon at the end. Text colours are baked into spans by SpannableBuilder. The icon tint and
 * the divider colour are ColorStateLists keyed to the enabled state. The row and its ClickData
 * carry the same action id string.
 */
package ru.belnolor.authorization.presentation.onboarding.mapper

import android.content.res.ColorStateList
import ru.belnolor.authorization.R
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.design_system.Dimens
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager
import java.util.Locale

class OnboardingUiMapper(
    private val spannableBuilder: SpannableBuilder,
    private val resourceManager: ResourceManager,
) {

    /**
     * displayLanguage names the locale in the default locale's language, which can start in
     * lowercase, for example "русский" becomes "Русский". An empty name is returned as it is, so
     * name[0] is never read on it.
     */
    private fun formatLanguageName(locale: Locale): String {
        return locale.displayLanguage.let { name ->
            if (name.isNotEmpty()) {
                name[0].uppercaseChar() + name.substring(1)
            } else {
                name
            }
        }
    }

    fun createLanguageItem(appLanguage: AppLanguage): OldListItemUiData {
        // One state set with one colour, so that colour is also the list's default, and a disabled
        // view falls back to the same colour.
        val stateEnabled = arrayOf(intArrayOf(android.R.attr.state_enabled))
        val title = ListText(
            spannableBuilder.applyStyles(
                text = resourceManager.getString(R.string.feature_auth_onboarding_current_language_title),
                color = resourceManager.getInt(R.color.app_component_dimmed)
            ).toCharSequenceString(),
            style = R.style.TextAppearance_AppComponent_Footnote
        )
        val subtitle = ListText(
            spannableBuilder.applyStyles(
                text = formatLanguageName(appLanguage.locale),
                color = resourceManager.getInt(R.color.app_text_primary)
            ).toCharSequenceString(),
            style = R.style.TextAppearance_AppComponent_Body_2
        )
        val startIcon = ListIcon(
            icon = Icon.Drawable(
                resId = R.drawable.ic_language_24,
                width = Sizes.size24,
                height = Sizes.size24
            )
        )
        val endIcon = ListIcon(
            icon = Icon.Drawable(
                resId = R.drawable.ic_edit_12,
                width = Sizes.size16,
                height = Sizes.size16
            ),
            color = ColorStateList(
                stateEnabled,
                intArrayOf(resourceManager.getInt(R.color.app_interface_primary))
            )
        )
        val section = ListSection(
            strokeInner = ColorStateList(
                stateEnabled,
                intArrayOf(resourceManager.getInt(R.color.app_interface_divider))
            )
        )
        // The arguments are positional: action id, base row data, the right-hand subtitle with the
        // edit icon, and click data built from the same id.
        return OldListItemUiData(
            ACTION_ID_CHANGE_LANGUAGE,
            BaseListItemUiData(
                title,
                leftIcon = startIcon,
                section = section,
                minHeight = Dimens.dimen48,
                paddingStart = Spaces.space20,
                paddingEnd = Spaces.space20
            ),
            OldListItemUiData.ListParam(
                subtitle,
                icon = endIcon
            ),
            ClickData(ACTION_ID_CHANGE_LANGUAGE)
        )
    }

    companion object {
        private const val ACTION_ID_CHANGE_LANGUAGE = "action_id_change_language"
    }
}
