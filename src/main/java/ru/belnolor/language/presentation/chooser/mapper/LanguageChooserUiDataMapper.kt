/*
 * Builds the UI model for a bottom-sheet language chooser from the available languages and the
 * current one. createChooser is the entry point. It takes the header title from a string resource,
 * turns each language into a big list row with dividers between rows, and adds one close button.
 * Row titles come from LanguageUiMapper, which names each language in its own locale, and
 * subtitles are resolved through ResourceManager. createHeader separately converts a HeaderUiBlock
 * into bottom-sheet header data through the injected header mapper.
 */
package ru.belnolor.language.presentation.chooser.mapper

import androidx.annotation.DrawableRes

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.language.R
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.presentation.LanguageUiMapper
import ru.belnolor.language.presentation.chooser.data.TitledDetailsLanguageChooser
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.domain.ResourceManager

internal class LanguageChooserUiDataMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val languageUiMapper: LanguageUiMapper,
    private val resourceManager: ResourceManager
) {

    /**
     * Picks the leading icon for a language row. Any language other than En, Kz or Ru gets the
     * same drawable as En.
     */
    @DrawableRes
    private fun AppLanguage.flag(): Int = when (this) {
        AppLanguage.En -> R.drawable.a
        AppLanguage.Kz -> R.drawable.b
        AppLanguage.Ru -> R.drawable.c
        else -> R.drawable.a
    }

    /**
     * Builds the single close action. The same "id_close" string is used as the button id, its
     * click id and the action widget id, so click handling can match on that one value.
     */
    private fun createCloseButton(): List<ActionButtonWidgetUiData> {
        val data = SecondaryButtonMainUiData(
            id = "id_close",
            secondaryButtonMainData = SecondaryButtonMainData.Content(
                title = resourceManager.getString(R.string.a).toComponentText(),
                enabled = true
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData("id_close")
        )
        return listOf(ActionButtonWidgetUiData("id_close", data, 0))
    }

    // Language items separated by dividers; no divider after the last item
    private fun createLanguageItems(
        availableLanguages: List<AppLanguage>,
        currentLanguage: AppLanguage
    ) = buildList {
        // With an empty list lastIndex is -1, so nothing is added. With three languages the result
        // is item, divider, item, divider, item, which is five entries.
        val lastIndex = availableLanguages.lastIndex
        availableLanguages.forEachIndexed { index, lang ->
            val item = createLanguageItem(lang, currentLanguage, availableLanguages.size, index)
            addItem { item }
            if (index != lastIndex) addItem {
                // The divider id is built from the preceding language's string form. Its colour is
                // read from that row's style, so the divider follows the look of the row above it.
                createDivider(lang.toString(), item.listItemBigData.style.divider)
            }
        }
    }

    private fun createDivider(id: String, backgroundColor: Int): UiData = DividerUiData(
        id = "id_divider_$id",
        dividerData = DividerData.Thin(
            margin = Dimens.dimen20,
            backgroundColor = backgroundColor
        ),
        padding = ComponentPadding.zeroPadding
    )

    private fun createLanguageItem(
        language: AppLanguage,
        currentLanguage: AppLanguage,
        countLanguages: Int,
        languageIndex: Int
    ): ListItemBigUiData {
        // The current language is found by comparing locales. Any language whose locale equals the
        // current one gets icon d, and all others get icon e.
        val stateIconResId =
            if (language.locale == currentLanguage.locale) R.drawable.d else R.drawable.e
        val stateIcon = ComponentIcon.Image.Drawable(stateIconResId)

        // ListItemSectionBuilder maps the row index and the total count to a section, and then the
        // section to corners. The background's corner shape therefore depends on the row's
        // position among countLanguages rows.
        val style = ListItemSectionBuilder.let {
            val section = it.sectionFor(languageIndex, countLanguages)
            ListItemBigStyle.Custom(
                background = DrawableParams(
                    defaultValue = R.color.a,
                    pressedDefaultValue = R.color.b,
                    corners = it.cornersFor(section)
                )
            )
        }
        // The row id is the locale's language code. The click carries the AppLanguage under
        // "language_code" so a handler can read the chosen language. The title is the language's
        // name resolved in its own locale, and the subtitle resolves the same string resource
        // through ResourceManager.
        return ListItemBigUiData(
            id = language.locale.language,
            listItemBigData = ListItemBigData(
                style = style,
                titlePrimary = languageUiMapper.getDisplayName(language).toComponentText(),
                subtitlePrimary = resourceManager.getString(languageUiMapper.getFlagResId(language))
                    .toComponentText(),
                iconPrimary = ComponentIcon.Image.Drawable(language.flag()),
                iconEnd = stateIcon
            ),
            padding = ComponentPadding.zeroPadding,
            clickData = ClickData("language_code", language)
        )
    }

    fun createChooser(
        availableLanguages: List<AppLanguage>,
        currentLanguage: AppLanguage
    ): TitledDetailsLanguageChooser {
        return TitledDetailsLanguageChooser(
            headerBlock = HeaderUiBlock(
                title = resourceManager.getString(R.string.e)
            ),
            contentBlocks = createLanguageItems(availableLanguages, currentLanguage),
            actionsBlocks = createCloseButton()
        )
    }

    fun createHeader(headerUiBlock: HeaderUiBlock): BottomSheetHeaderData {
        return bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(headerUiBlock)
    }

    companion object
}
