/*
 * Immutable chooser state: the rendered chooser plus the picked change, which stays null until a
 * language is picked.
 */
package ru.belnolor.language.presentation.chooser

import ru.belnolor.language.entity.LanguageChangeData
import ru.belnolor.language.presentation.chooser.data.TitledDetailsLanguageChooser

internal data class LanguageChooserViewPayload(
    val titledDetails: TitledDetailsLanguageChooser,
    val languageChangeData: LanguageChangeData?
)
