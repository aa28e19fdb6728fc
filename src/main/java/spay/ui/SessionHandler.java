package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

/**
 * Runs the session request in a context that combines the given dispatcher with a SupervisorJob. A
 * failing child therefore does not cancel its siblings.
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
        Object result = BuildersKt.withContext(coroutineDispatcher.plus(SupervisorKt.SupervisorJob(null)), new SessionRequestBlock(this, sessionParams, coroutineDispatcher, null), continuation);
        // The suspension marker is passed through. Any other result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
