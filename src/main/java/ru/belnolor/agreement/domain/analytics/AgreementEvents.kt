/*
 * Declares four accessors, one for each agreement-flow analytic event, and each returns an
 * AnalyticEvent.
 */
package ru.belnolor.agreement.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

/**
 * Analytic events of the agreement flow.
 */
interface AgreementEvents {

    fun agreementSubmitEvent(): AnalyticEvent
    fun newAgreementScreenEvent(): AnalyticEvent
    fun newAgreementSignEvent(): AnalyticEvent
    fun agreementScreenEvent(): AnalyticEvent
}
