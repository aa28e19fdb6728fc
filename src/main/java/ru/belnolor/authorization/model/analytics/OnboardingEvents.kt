/*
 * Builds the welcome-screen analytics events. Unlike AuthorizationEventsImpl, each event carries
 * only its name, with no parameters, and no interface is implemented.
 */
package ru.belnolor.authorization.model.analytics

import ru.belnolor.analytics.AnalyticEvent

class OnboardingEvents {

    /**
     * The event names stay private; callers reach them only through the three factory methods.
     */
    private companion object {
        private const val WELCOME_CONTINUE = "e_welcome_continue"
        private const val WELCOME_MORE_ABOUT = "e_welcome_more_about"
        private const val WELCOME_SHOWN = "s_welcome_to_belnolor"
    }

    fun welcomeContinueEvent(): AnalyticEvent {
        return AnalyticEvent(WELCOME_CONTINUE)
    }

    fun welcomeMoreAboutEvent(): AnalyticEvent {
        return AnalyticEvent(WELCOME_MORE_ABOUT)
    }

    fun welcomeShownEvent(): AnalyticEvent {
        return AnalyticEvent(WELCOME_SHOWN)
    }

}
