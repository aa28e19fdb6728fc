/*
 * Contract for objects that expose a single analytic event through a property.
 */
package ru.belnolor.quiz_api.data.analytics

import ru.belnolor.analytics.AnalyticEvent

interface QuizAnalyticEvents {

    val analyticEvent: AnalyticEvent

}
