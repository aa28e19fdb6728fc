/*
 * Packs an action, request and dispatcher into a no-argument suspend function that calls
 * runSuspend.
 */
package spay.ui

import kotlinx.coroutines.CoroutineDispatcher

class DispatchLambda(
    val useCase: SuspendAction,
    val request: ActionRequest,
    val dispatcher: CoroutineDispatcher
) : suspend () -> Unit {
    override suspend fun invoke() {
        useCase.runSuspend(request, dispatcher)
    }
}
