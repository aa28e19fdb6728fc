/*
 * Stores the chosen country in the shared AuthorizationFlowData with its phone pattern reformatted
 * by bracketMaskDigits, and publishes each set through a state flow.
 */
package ru.belnolor.authorization.domain.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.util.data.Option
import ru.belnolor.util.extensions.bracketMaskDigits

/** Интерактор для выбора кода страны */
internal class SelectCountryInteractorImpl(
    private val flowData: AuthorizationFlowData
) : SelectCountryInteractor {

    private val countryState = MutableStateFlow(Option.empty<CountryCode?>())
    /**
     * The getter reads flowData, so changes made to flowData directly show here but are not
     * emitted on countryFlow.
     */
    override var country: CountryCode?
        get() = flowData.countryCode
        set(value) {
            // A null value skips masking and clears the stored country.
            val newCountryCode = value?.let {
                it.copy(phonePattern = it.phonePattern.bracketMaskDigits())
            }
            flowData.countryCode = newCountryCode
            countryState.update { Option(newCountryCode) }
        }

    override val countryFlow: Flow<Option<CountryCode?>> = countryState

}
