package spay.sdk.domain.model.response.listOfCards

/**
 * The user's cards as the payment server lists them for an order, with the merchant they pay.
 */
data class ListOfCardsResponseBody(
    val merchantInfo: MerchantInfo?,
) {
    data class MerchantInfo(
        val merchantName: String?,
        val merchantLogoUrl: String?,
    )
}
