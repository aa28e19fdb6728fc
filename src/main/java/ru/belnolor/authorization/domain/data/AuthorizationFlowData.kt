/*
 * Mutable phone and country shared across authorization steps; fullPhone and dialCode recompute on
 * each read, and with a null country fullPhone equals phone.
 */
package ru.belnolor.authorization.domain.data

import ru.belnolor.authorization.domain.phone.country.CountryCode

data class AuthorizationFlowData(
    var phone: String,
    var countryCode: CountryCode?
) {

    /** Номер с кодом страны */
    val fullPhone: String
        get() = "$dialCode$phone"

    /** Код страны */
    val dialCode: String
        get() = countryCode?.phoneCode.orEmpty()

}
