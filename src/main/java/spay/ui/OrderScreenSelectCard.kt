/*
 * Order screen state pairing a cards mode with a prepared card list.
 */
package spay.ui

data class OrderScreenSelectCard(
    val mode: CardsMode,
    val preparedListOfCards: PreparedListOfCards
) : OrderScreenState()
