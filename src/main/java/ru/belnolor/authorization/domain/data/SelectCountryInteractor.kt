/*
 * Contract for the selected country: a read/write property plus a flow of Option-wrapped values
 * that reflects changes.
 */
package ru.belnolor.authorization.domain.data

import kotlinx.coroutines.flow.Flow
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.util.data.Option

/** Интерактор для выбора кода страны */
internal interface SelectCountryInteractor {

    var country: CountryCode?
    val countryFlow: Flow<Option<CountryCode?>>

}
