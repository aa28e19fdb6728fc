/*
 * Wraps a call to NetworkClient2.runSuspend with the stored request and dispatcher as a
 * one-argument suspend function. invoke uses create to build a fresh copy bound to the given
 * continuation and runs it at once. invokeSuspend ignores its result argument, makes the call,
 * discards whatever runSuspend returns and returns Unit. Every copy shares the same useCase,
 * request and dispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package spay.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CoroutineDispatcher

class ResumeWithDispatcherLambda(
    val useCase: NetworkClient2,
    val request: RequestData,
    val dispatcher: CoroutineDispatcher,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return ResumeWithDispatcherLambda(
            useCase,
            request,
            dispatcher,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (this.create(p1) as ResumeWithDispatcherLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {

        useCase.runSuspend(request, dispatcher)
        return Unit
    }
}
