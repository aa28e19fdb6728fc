package ru.belnolor.faq.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.faq.domain.analytics.FaqEvents

/**
 * The FAQ's analytics events; the opened article's title goes along as a parameter.
 */
class FaqEventsImpl : FaqEvents {

    override fun articleViewEvent(articleTitle: String): AnalyticEvent {
        return AnalyticEvent(
            "e_support_faq_article",
            mapOf("title" to articleTitle)
        )
    }
}
