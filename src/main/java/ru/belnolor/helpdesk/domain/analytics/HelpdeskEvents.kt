/*
 * Declares factories for helpdesk analytic events; only photoAdded takes arguments, theme and
 * photo number as strings.
 */
package ru.belnolor.helpdesk.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface HelpdeskEvents {
    fun screenOpened(): AnalyticEvent

    fun ticketSent(): AnalyticEvent

    fun writeClicked(): AnalyticEvent

    fun pickImageClicked(): AnalyticEvent

    fun photoAdded(
        theme: String,
        photoNum: String
    ): AnalyticEvent
}
