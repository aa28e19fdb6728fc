/*
 * Runs an ActionRequest as a coroutine block on a dispatcher the caller supplies. The ActionWork
 * block reaches the SdkApi and SessionStore through this handler, so it needs no other wiring.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

public final class ActionHandler extends SuspendAction {

    public final SdkApi repository;

    public final SessionStore store;

    public ActionHandler(SdkApi repository, SessionStore store) {
        this.repository = repository;
        this.store = store;
    }

    @Override
    public final Object process(Object o, CoroutineDispatcher dispatcher, Continuation continuation) {
        // Any input other than an ActionRequest throws ClassCastException before any coroutine
        // work starts.
        ActionRequest request = (ActionRequest) o;
        Object result = BuildersKt.withContext(dispatcher.plus(SupervisorKt.b(null, 1, null)),
                new ActionWork(this, request, dispatcher, null), continuation);
        // withContext returns the COROUTINE_SUSPENDED marker when the block suspends, and that
        // marker is passed up unchanged so the caller resumes later; a finished result is replaced
        // with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
