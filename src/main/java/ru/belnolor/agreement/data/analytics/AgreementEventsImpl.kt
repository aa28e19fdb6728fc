/*
 * Builds analytics events for the agreement screens and buttons. Each method returns a new
 * AnalyticEvent named by a constant from the private Name object. The two new-agreement events
 * also attach a "city" parameter, read from the region interactor.
 */
package ru.belnolor.agreement.data.analytics

import ru.belnolor.agreement.domain.analytics.AgreementEvents
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor

internal class AgreementEventsImpl(
    private val regionInteractor: GetUserRegionInteractor
) : AgreementEvents {

    /**
     * Read again on every access, so each event carries the region id current when it is built;
     * despite the property's name, the value is the region id.
     */
    private val userCity: String
        get() = regionInteractor.getUserRegionId()

    override fun agreementSubmitEvent(): AnalyticEvent =
        AnalyticEvent(Name.E_AGREEMENT_SUBMIT)

    override fun newAgreementScreenEvent(): AnalyticEvent =
        AnalyticEvent(Name.S_NEW_AGREEMENT, mapOf("city" to userCity))

    override fun newAgreementSignEvent(): AnalyticEvent =
        AnalyticEvent(Name.E_NEW_AGREEMENT, mapOf("city" to userCity))

    override fun agreementScreenEvent(): AnalyticEvent =
        AnalyticEvent(Name.S_OLD_AGREEMENT)

    private object Name {
        const val E_AGREEMENT_SUBMIT = "e_reg_agreement_submit"
        const val E_NEW_AGREEMENT = "e_welcome_new_contract_sign_button"
        const val S_NEW_AGREEMENT = "s_welcome_new_contract_whats_new"
        const val S_OLD_AGREEMENT = "s_reg_agreement"
    }
}
