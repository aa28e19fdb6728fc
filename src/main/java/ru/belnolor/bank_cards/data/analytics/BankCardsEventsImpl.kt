/*
 * Builds the bank card feature's analytics events under fixed event names, without sending them.
 */
package ru.belnolor.bank_cards.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents

internal class BankCardsEventsImpl : BankCardsEvents {

    override fun screenEvent(): AnalyticEvent {
        return AnalyticEvent("e_add_bank_card_button")
    }

    override fun sectionEvent(sectionParameter: String?): AnalyticEvent {
        // A null section gives an empty map, so no "section" key is sent.
        val params = sectionParameter?.let { mapOf("section" to it) }
            .orEmpty()
        return AnalyticEvent("s_bank_card", params)
    }

    private companion object {
    }
}
