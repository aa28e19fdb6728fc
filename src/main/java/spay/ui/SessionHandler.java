package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

/**
 * Runs the session request on the given dispatcher in a supervisor scope of the caller. A failing
 * child therefore does not cancel its siblings.
 */
public final class SessionHandler extends SuspendAction {
    public final SdkApi repository;
    public final SessionStore tracker;

    public SessionHandler(SdkApi sdkApi, SessionStore sessionStore) {
        this.repository = sdkApi;
        this.tracker = sessionStore;
    }

    @Override
    public final Object process(Object obj, CoroutineDispatcher coroutineDispatcher, Continuation continuation) {
        SessionParams sessionParams = (SessionParams) obj;
        Function2 supervised = (scope, cont) -> SupervisorKt.supervisorScope(new SessionRequestBlock(this, sessionParams, coroutineDispatcher, null), (Continuation) cont);
        Object result = BuildersKt.withContext(coroutineDispatcher, supervised, continuation);
        // The suspension marker is passed through. Any other result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
