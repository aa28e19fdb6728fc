/*
 * Maps helpdesk screen actions to analytics events, each built fresh with a fixed event name. Only
 * photoAdded attaches parameters.
 */
package ru.belnolor.helpdesk.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.helpdesk.domain.analytics.HelpdeskEvents

class HelpdeskEventsImpl : HelpdeskEvents {

    override fun screenOpened(): AnalyticEvent {
        return AnalyticEvent("s_support_contactus_email")
    }

    override fun ticketSent(): AnalyticEvent {
        return AnalyticEvent("e_support_contactus_email_take_photo")
    }

    override fun writeClicked(): AnalyticEvent {
        return AnalyticEvent("s_support_contactus_email_text")
    }

    override fun pickImageClicked(): AnalyticEvent {
        return AnalyticEvent("e_support_contactus_email_upload_photo")
    }

    /**
     * Both values are passed as strings, under the keys theme and photo_num in the event's
     * parameter map.
     */
    override fun photoAdded(theme: String, photoNum: String): AnalyticEvent {
        return AnalyticEvent(
            "e_support_contactus_email_send",
            mapOf(
                "theme" to theme,
                "photo_num" to photoNum
            )
        )
    }

    private companion object
}
