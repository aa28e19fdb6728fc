/*
 * Builds address-search start data from optional car and tariff details.
 */
package ru.belnolor.address.navigation

interface MapNavStartParamsFactory {
    fun createSearchParams(
        carId: Int?,
        tariffId: String?,
        tariffTitle: String?
    ): AddressSearchStartParams
}
