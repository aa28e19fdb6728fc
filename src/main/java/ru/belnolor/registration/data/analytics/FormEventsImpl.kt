/*
 * Builds the registration form analytics events: a bare submit event, and a citizenship event that
 * carries the chosen value under a single parameter key.
 */
package ru.belnolor.registration.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.registration.domain.analytics.FormEvents

internal class FormEventsImpl : FormEvents {

    private object Name {

        const val FORM_SUBMITTED = "s_reg_form"
        const val CITIZENSHIP_SELECTED = "e_reg_form_submit_button"
        const val KEY_CITIZENSHIP = "citizenship"
    }


    override fun formSubmitted(): AnalyticEvent {
        return AnalyticEvent(name = Name.FORM_SUBMITTED)
    }

    /**
     * The citizenship value is passed through as is, as the only parameter under KEY_CITIZENSHIP.
     */
    override fun citizenshipSelected(citizenship: String): AnalyticEvent {
        return AnalyticEvent(
            name = Name.CITIZENSHIP_SELECTED,
            params = mapOf(Name.KEY_CITIZENSHIP to citizenship)
        )
    }
}
