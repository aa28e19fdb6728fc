/*
 * Drives the bottom-sheet language chooser: the payload state flow holds the rendered chooser and,
 * once a language is picked, the pending change. A click on a language rebuilds the chooser around
 * it, records the change, tracks analytics and closes; any other click just closes. The change
 * reaches LanguageChangePublisher only when publishChange is called, and only if a language was
 * picked.
 */
package ru.belnolor.language.presentation.chooser

import ru.belnolor.analytics.Analytics
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.language.data.analytics.LanguageChangeEvents
import ru.belnolor.language.domain.LanguageChangePublisher
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.AppLanguageConfigurator
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.entity.LanguageChangeData
import ru.belnolor.language.presentation.chooser.mapper.LanguageChooserUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

/**
 * Вью-модель для управления процессом выбора языка
 * */
internal class LanguageChooserViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: LanguageChooserStartParams,
    private val uiDataMapper: LanguageChooserUiDataMapper,
    private val changePublisher: LanguageChangePublisher,
    private val languageProvider: LanguageProvider,
    private val languageConfigurator: AppLanguageConfigurator,
    private val analyticsEvents: LanguageChangeEvents,
    private val analytics: Analytics,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Данные модели представления
     * */
    private val payloadFlow by lazy {
        // Built lazily on first read, from the available languages with the provider's current
        // language as the selected one.
        createStateFlow(
            LanguageChooserViewPayload(
                titledDetails = uiDataMapper.createChooser(
                    availableLanguages = languageConfigurator.getAvailableLanguages(),
                    currentLanguage = languageProvider.getCurrentLanguage(),
                ),
                languageChangeData = null
            )
        )
    }

    /**
     * Выбрать язык
     * */
    private fun selectLanguage(language: AppLanguage) {
        // Picking the language that is already current does nothing: no analytics, no payload
        // change, and the sheet stays open.
        if (language == languageProvider.getCurrentLanguage()) return

        analytics.track(analyticsEvents.languageChangeEvent(startParams.source))

        // The payload is replaced before updateState, so getters called afterwards read the
        // chooser with the new language marked.
        payloadFlow.value = payloadFlow.value.copy(
            titledDetails = uiDataMapper.createChooser(
                availableLanguages = languageConfigurator.getAvailableLanguages(),
                currentLanguage = language
            ),
            languageChangeData = LanguageChangeData(
                language = language,
                source = startParams.source
            )
        )
        updateState()
        // Nothing is published here; the stored change waits for publishChange.
        close()
    }

    /**
     * Each of these getters reads the latest payload, so they reflect the last selection.
     */
    override fun getButtonsUiData() = payloadFlow.value.titledDetails.actionsBlocks

    override fun getContentUiData() = payloadFlow.value.titledDetails.contentBlocks

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.createHeader(payloadFlow.value.titledDetails.headerBlock)
    }

    override fun onInit() {
        super.onInit()
        // Tracked with the source from the start params, ONBOARDING or SETTINGS.
        analytics.track(analyticsEvents.languageSelectionEvent(startParams.source))
    }

    override fun onItemClick(data: ClickData) {
        when (val payload = data.payload) {
            is AppLanguage -> selectLanguage(payload)
            else -> close()
        }
    }

    /**
     * With no language picked, languageChangeData is null and nothing is published.
     */
    fun publishChange() {
        payloadFlow.value.languageChangeData
            ?.let { changePublisher.publish(it) }
            ?: return
    }
}
