/*
 * Error reported to the merchant; NoInternetConnection's description is fixed, UnexpectedError's
 * given.
 */
package spay.sdk.api

sealed class MerchantError(val description: String) {
    data object NoInternetConnection : MerchantError("Нет подключения к интернету")
    class UnexpectedError(description: String) : MerchantError(description)
}
