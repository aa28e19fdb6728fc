package spay.ui

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

/**
 * Результат успешного получения списка карт.
 *
 * @property listOfCardsResponseBody Тело ответа со списком карт.
 */
data class ListOfCardsResult(val listOfCardsResponseBody: ListOfCardsResponseBody) : CheckResult()
