/*
 * Declares factories for a selected citizenship event and a form submission event.
 */
package ru.belnolor.registration.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface FormEvents {

    fun citizenshipSelected(citizenship: String): AnalyticEvent

    fun formSubmitted(): AnalyticEvent
}
