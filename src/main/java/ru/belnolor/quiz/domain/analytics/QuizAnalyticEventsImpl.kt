/*
 * Supplies one fixed analytic event name; each read of analyticEvent builds a fresh AnalyticEvent
 * with that name.
 */
package ru.belnolor.quiz.domain.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.quiz_api.data.analytics.QuizAnalyticEvents

internal class QuizAnalyticEventsImpl : QuizAnalyticEvents {

    override val analyticEvent: AnalyticEvent
        get() = AnalyticEvent("e_quiz_tip_cancel_button")

    private companion object
}
