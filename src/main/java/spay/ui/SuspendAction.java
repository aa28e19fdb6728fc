/*
 * Base for suspend-style actions: subclasses implement process, and runSuspend calls it and
 * returns either Unit or the coroutine-suspended marker.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class SuspendAction {
    public final Object runSuspend(Object params, CoroutineDispatcher coroutineDispatcher, Continuation continuation) {
        Object result = process(params, coroutineDispatcher, continuation);
        // The suspended marker must be passed up unchanged so the caller's continuation resumes
        // later; any other result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public abstract Object process(Object params, CoroutineDispatcher coroutineDispatcher, Continuation continuation);
}
