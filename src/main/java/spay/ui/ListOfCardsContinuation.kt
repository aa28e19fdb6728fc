/*
 * Holds resume state for CardsLoader.loadListOfCards: when resumed, invokeSuspend stores the
 * result, sets the top bit of state and calls loadListOfCards again, passing a null request and
 * itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package spay.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import spay.sdk.domain.model.request.ListOfCardsRequestBody

internal class ListOfCardsContinuation(

    val owner2: CardsLoader,
    completion: Continuation<Any?>?

) : ContinuationImpl(completion) {

    var owner: CardsLoader? = null

    var requestBody: ListOfCardsRequestBody? = null

    var result: Any? = null

    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // OR with Int.MIN_VALUE keeps the lower 31 bits and sets only the sign bit, e.g. 1 becomes
        // -2147483647.
        state = state or Int.MIN_VALUE
        return owner2.loadListOfCards(null as ListOfCardsRequestBody?, this)
    }
}
