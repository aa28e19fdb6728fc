/*
 * Stores each resumed result and sets the top bit of label. It then passes itself to owner.step
 * and returns whatever step returns.
 */
package spay.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class LoopContinuation(
    val owner: LoopOwner,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.step(this)
    }
}
