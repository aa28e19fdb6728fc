/*
 * Handles the onboarding screen's actions. Each action is first tracked with analytics and then
 * leads to a route through the coordinator. When the screen was opened with the logout flag,
 * starting it also runs a local logout.
 */
package ru.belnolor.onboarding.presentation

import d50.ResourceManager
import it.AnalyticsTracker
import mo0.R
import ra0.DialogText
import ro0.OnboardingEvents
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import s60.Coordinator
import sl0.LocalLogoutInteractor
import so0.RegistrationStartInteractor
import to0.OnboardingRoute
import uo0.OnboardingParams
import wa1.DialogInfo

class OnboardingViewModel(
    private val params: OnboardingParams,
    private val coordinator: Coordinator<OnboardingRoute>,
    private val analytics: AnalyticsTracker,
    private val onboardingEvents: OnboardingEvents,
    private val userRegistrationStartInteractor: RegistrationStartInteractor,
    private val resourceManager: ResourceManager,
    private val localLogoutInteractor: LocalLogoutInteractor,
) : BaseRxViewModel() {

    /**
     * Runs on every start, so each start tracks the opened event again and, with logout set,
     * repeats the logout.
     */
    override fun onStart() {
        super.onStart()
        analytics.track(onboardingEvents.opened())

        if (params.logout) {
            localLogoutInteractor.execute()
        }
    }

    fun onStartClick() {
        analytics.track(onboardingEvents.startClicked())

        // If registration has already started the user goes to Main, otherwise to Registration.
        val route = when {
            userRegistrationStartInteractor.isStarted() -> OnboardingRoute.Main
            else -> OnboardingRoute.Registration
        }
        coordinator.navigate(route)
    }

    fun onHelpClick() {
        analytics.track(onboardingEvents.helpClicked())
        val message = resourceManager.getString(R.string.onboarding_help_message)

        // Inside this method, params is this local DialogInfo and hides the constructor's
        // OnboardingParams.
        val params = DialogInfo(
            "",
            text = DialogText.Res(text = message),
        )
        OnboardingRoute.Dialog(params)
            .also(coordinator::navigate)
    }
}
