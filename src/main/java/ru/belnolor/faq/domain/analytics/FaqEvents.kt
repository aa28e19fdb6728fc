/*
 * Builds the analytic event sent when an article is viewed.
 */
package ru.belnolor.faq.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface FaqEvents {
    fun articleViewEvent(articleTitle: String): AnalyticEvent
}
