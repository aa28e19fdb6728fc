/*
 * Drives the onboarding screen. It keeps one LiveData state that holds the about-service flag and
 * the current-language row, and it turns user taps into analytics events followed by navigation.
 * onInit logs the welcome-shown event, refreshes the language row and then opens the stories feed
 * at once. The view calls the other public methods from taps. The language chooser is opened
 * through the language router, not the auth coordinator, and within this class the language row is
 * refreshed only from onInit.
 */
package ru.belnolor.authorization.presentation.onboarding

import androidx.lifecycle.MutableLiveData
import ru.belnolor.analytics.Analytics
import ru.belnolor.authorization.R
import ru.belnolor.authorization.model.analytics.OnboardingEvents
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.presentation.onboarding.mapper.OnboardingUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.language.domain.entity.LanguageChangeSource
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

class OnboardingViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val coordinator: Coordinator<AuthPath>,
    private val analytics: Analytics,
    private val onboardingEvents: OnboardingEvents,
    private val resourceManager: ResourceManager,
    private val languageRouter: LanguageRouter,
    private val onboardingUiMapper: OnboardingUiMapper,
    private val languageProvider: LanguageProvider
) : BaseViewModel(coroutineRunner) {

    /**
     * Built when the object is constructed: the about flag comes from a boolean resource, and the
     * first language row comes from the language current at that moment.
     */
    private val state = createLiveData(
        OnboardingViewState(
            aboutServiceIsEnabled = resourceManager.getBoolean(R.bool.feature_about_service_enabled),
            currentLanguageUiData = onboardingUiMapper.createLanguageItem(languageProvider.getCurrentLanguage())
        )
    )

    /**
     * copy keeps aboutServiceIsEnabled and swaps only the row, which picks up a language changed
     * since the state was built.
     */
    private fun updateLanguageItem() {
        state.value = state.value?.copy(
            currentLanguageUiData = onboardingUiMapper.createLanguageItem(languageProvider.getCurrentLanguage())
        )
    }

    /**
     * super.onInit runs first, so the base setup comes before tracking, the state update and
     * navigation.
     */
    override fun onInit() {
        super.onInit()
        analytics.track(onboardingEvents.welcomeShownEvent())
        updateLanguageItem()
        // Every call to onInit pushes the stories screen with the promobox feed and without the
        // add-to-favourites button.
        coordinator.navigate(
            AuthPath.InAppStories(
                feed = resourceManager.getString(R.string.delimobile_promobox_id),
                showAddToFavorite = false
            )
        )
    }

    fun openLanguageChooser() {
        languageRouter.openChooser(LanguageChooserStartParams(LanguageChangeSource.ONBOARDING))
    }

    fun openPhoneAuth() {
        analytics.track(onboardingEvents.welcomeContinueEvent())
        coordinator.navigate(AuthPath.Phone())
    }

    fun openWebContent() {
        analytics.track(onboardingEvents.welcomeMoreAboutEvent())
        coordinator.navigate(
            AuthPath.WebContent(
                params = DeliWebViewStartParams(
                    callbackId = "",
                    content = DeliWebViewContent.Url(resourceManager.getString(R.string.belnolor_about_url))
                )
            )
        )
    }

    /**
     * Returns the mutable LiveData itself, so callers can write to the state as well as observe
     * it.
     */
    fun getState(): MutableLiveData<OnboardingViewState> = this.state

}
