/*
 * Resumption state for StatusStore.resolve: invokeSuspend saves the result, sets the top bit of
 * label and calls resolve again with this object and a null first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package spay.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StatusContinuation(
    val owner: StatusStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var state: StatusStore? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return owner.resolve(null, this)
    }
}
