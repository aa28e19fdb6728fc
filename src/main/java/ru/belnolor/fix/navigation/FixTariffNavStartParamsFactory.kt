/*
 * Builds the start parameters that the fix tariff map passes to other features: address search,
 * payment methods, insurance, restrictions and the quiz dialog. Only the search parameters come
 * from the shared map factory interface and read a string resource. The others are fixed values or
 * wrap their arguments unchanged.
 */
package ru.belnolor.fix.navigation

import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.MapNavStartParamsFactory
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.fix.R
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.util.domain.ResourceManager

internal class FixTariffNavStartParamsFactory(
    private val resourceManager: ResourceManager,
) : MapNavStartParamsFactory {

    override fun createSearchParams(
        carId: Int?,
        tariffId: String?,
        tariffTitle: String?,
    ): AddressSearchStartParams {
        // Null title and car id become empty strings, so a null carId never turns into the text
        // "null". A payload is attached only when the id is non-null and the title is non-empty.
        // Id "7" with title "Day" gives FixTariffSelect("7", "Day"), while the same id with an
        // empty title, or a null id, gives no payload.
        return AddressSearchStartParams(
            title = tariffTitle.orEmpty(),
            inputHint = resourceManager.getString(R.string.fix_tariff_search_label),
            carId = carId?.toString().orEmpty(),
            searchPayload = tariffId
                ?.takeIf { !tariffTitle.isNullOrEmpty() }
                ?.let { id -> AddressSearchPayload.FixTariffSelect(id, tariffTitle.orEmpty()) },
        )
    }

    /**
     * Always targets the payment methods destination in the rent stage.
     */
    fun createPaymentMethodsParams(): PaymentMethodsStartParams {
        return PaymentMethodsStartParams(
            stage = PaymentMethodStage.Rent,
            destination = PaymentMethodsStartParams.Destination.PaymentMethods,
        )
    }

    /**
     * Starts insurance in its load flow with the fix tariff screen type.
     */
    fun createInsuranceParams(): InsuranceStartParams {
        return InsuranceStartParams(
            flow = InsuranceStartParams.Flow.Load,
            screenType = InsuranceScreenType.FixTariff,
        )
    }

    fun createRestrictionsParams(flow: RestrictionsFlow): RestrictionsStartParams {
        return RestrictionsStartParams(flow)
    }

    fun createQuizParams(description: QuizDescription?, error: QuizErrorDescription): QuizDialogStartParams {
        return QuizDialogStartParams(description, error)
    }
}
