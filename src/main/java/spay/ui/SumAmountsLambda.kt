/*
 * Two-argument suspend function that sums the amount of each PaymentItem in a list. Both invoke
 * and create build a fresh instance that holds the list, and invokeSuspend rethrows a failed
 * result and then sums without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package spay.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class SumAmountsLambda(completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var items: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SumAmountsLambda(completion as Continuation<Any?>)
        lambda.items = value
        return lambda
    }

    override final fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = SumAmountsLambda(p2 as Continuation<Any?>?)
        lambda.items = p1 as List<PaymentItem>?
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // A null list yields null rather than 0, an empty list yields 0, and amounts of 100 and
        // 250 give 350.
        val items = this.items as List<PaymentItem>? ?: return null
        var sum = 0L
        for (element in items) {
            sum += element.amount
        }
        return sum
    }
}
