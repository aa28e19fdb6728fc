/*
 * Contract for building analytics events for a screen and its sections.
 */
package ru.belnolor.bank_cards.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface BankCardsEvents {

    fun screenEvent(): AnalyticEvent

    fun sectionEvent(sectionParameter: String?): AnalyticEvent
}
