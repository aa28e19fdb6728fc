package spay.sdk.domain.model.response.listOfCards

/**
 * The user's cards as the payment server lists them for an order.
 */
class ListOfCardsResponseBody
