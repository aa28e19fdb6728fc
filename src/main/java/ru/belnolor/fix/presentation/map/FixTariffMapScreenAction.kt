/*
 * Extends the address map's action type with five fixed price map actions. Four of them carry the
 * start parameters of the screen they open, and one, opening the app settings, carries nothing.
 * Because the interface is sealed, a when over these actions can cover every case.
 */
package ru.belnolor.fix.presentation.map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Actions the fixed price map hands to FixTariffNavigationHandler besides the address map's back
 * and search.
 */
sealed interface FixTariffMapScreenAction : MapSelectAddressScreenAction {

    /**
     * Being a data object, it is a single shared instance that stands for every such request.
     */
    data object OpenAppSettings : FixTariffMapScreenAction

    /**
     * Each Open class wraps exactly one parameter object, so two actions are equal only when those
     * objects are equal.
     */
    data class OpenPaymentMethods(val paymentMethodsStartParams: PaymentMethodsStartParams) : FixTariffMapScreenAction

    data class OpenInsurance(val insuranceStartParams: InsuranceStartParams) : FixTariffMapScreenAction

    data class OpenRestrictions(val restrictionsStartParams: RestrictionsStartParams) : FixTariffMapScreenAction

    data class OpenQuiz(val params: QuizDialogStartParams) : FixTariffMapScreenAction
}
