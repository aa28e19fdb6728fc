/*
 * Builds the language list for a settings screen and forwards the user's pick: onPrepare reads all
 * languages and the current one, maps them into UI items and stores them in languagesState, and
 * selectLanguage hands the choice to the changer, tagged as coming from settings.
 */
package ru.belnolor.language.presentation

import androidx.lifecycle.j0_2
import languagedomain.LanguageChanger
import languagedomain.LanguageInteractor
import languagedomain.LanguageProvider
import languagemapper.LanguageUiDataMapper
import languagemodel.Language
import languagemodel.LanguageChange
import languagemodel.LanguageChangeSource
import languagestate.LanguageUiState
import livedatafactory.liveDataOf
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel

class LanguageViewModel(
    private val languageInteractor: LanguageInteractor,
    private val languageChanger: LanguageChanger,
    private val languageProvider: LanguageProvider,
    private val languageUiDataMapper: LanguageUiDataMapper,
) : BaseRxViewModel() {
    /**
     * Starts with no items and false, so observers see an empty list until onPrepare runs.
     */
    val languagesState: j0_2<LanguageUiState> = liveDataOf(
        LanguageUiState(emptyList(), false),
    )

    private fun refreshLanguages() {
        val languages = languageInteractor.getLanguages()
        val currentLanguage = languageProvider.getCurrentLanguage()
        val tagLanguages =
            languageUiDataMapper.mapItems(languages, currentLanguage)
        // Only the first field is replaced by the mapped items; the rest of the state keeps its
        // current value.
        languagesState.o(languagesState.e()?.copy(tagLanguages))
    }

    override fun onPrepare() {
        super.onPrepare()

        refreshLanguages()
    }

    /**
     * Does not rebuild languagesState; the list is refreshed only from onPrepare.
     */
    fun selectLanguage(language: Language) {
        languageChanger.change(
            LanguageChange(
                language,
                LanguageChangeSource.SETTINGS,
            ),
        )
    }
}
