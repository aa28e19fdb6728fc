/*
 * Runs the host screen of the language chooser. After onInit it collects language changes. Each
 * change selects the new language through LanguageManager and then recreates the current activity.
 * Back presses are ignored while the payload reports loading; otherwise an Exit command is
 * emitted.
 */
package ru.belnolor.language.presentation.root

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.language.domain.LanguageChangeObserver
import ru.belnolor.language.domain.LanguageManager
import ru.belnolor.language.entity.LanguageChangeData
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner

import timber.log.Timber

internal class LanguageChooserHostViewModel(
    private val languageChangeObserver: LanguageChangeObserver,
    private val languageManager: LanguageManager,
    private val activityManager: ActivityManager,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds isDataLoading, which starts as false. viewState takes its initial value from this flow
     * when the view model is constructed.
     */
    private val payloadFlow by lazy {
        createStateFlow(LanguageChooserRootViewPayload(isDataLoading = false))
    }

    val viewState = createOnActiveLiveData(LanguageChooserHostViewState(payloadFlow.value.isDataLoading))
    val commandEvent = createEventLiveData<LanguageChooserHostCommand>()

    override fun onInit() {
        super.onInit()
        listenLanguageChanges()
    }

    private fun listenLanguageChanges() {
        // catch comes after onEach, so a failure in selectLanguage or recreate is also logged.
        // After a caught error the flow completes, and no further changes are observed.
        languageChangeObserver.observeChanges().onEach { onLanguageChanged(it) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun onLanguageChanged(languageData: LanguageChangeData) {
        // The language is selected before the activity is recreated, so the new activity can pick
        // it up.
        languageManager.selectLanguage(languageData.language)
        restartActivity()
    }

    private fun restartActivity() {
        // With no current activity the selection still stands, but nothing is recreated.
        val activity = activityManager.currentActivity ?: return
        activity.recreate()
    }

    fun onBackPressed() {
        if (payloadFlow.value.isDataLoading) return
        commandEvent.setValue(LanguageChooserHostCommand.Exit)
    }
}
