/*
 * Two-argument suspend function that pushes an emitted CardsState into the owner's
 * cardsStateHolder. invoke builds a copy through create, which stores the first argument in value,
 * and then runs invokeSuspend on that copy. invokeSuspend casts value to CardsState and calls
 * update on the holder; the second argument is the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package spay.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SendValueLambda(

    val owner: CardsViewModel,
    completion: Continuation<Any?>?

) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Set only by create from the first argument; invokeSuspend needs it to be a non-null
     * CardsState, or its cast throws.
     */
    var value: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SendValueLambda(owner, completion as Continuation<Any?>)
        lambda.value = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {

        return (this.create(p1 as CardsState?, p2 as Continuation<Any>) as SendValueLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {

        val theState = value as CardsState
        val stateHolder = owner.cardsStateHolder as CardsStateHolder
        stateHolder.update(theState)
        return Unit
    }
}
