/*
 * Runs an ActionBlock on the given dispatcher inside a supervisor scope, with access to the SDK
 * API, session store and API client held by this runner.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

public final class SuspendActionRunner extends SuspendAction {
    public int state;
    public final SdkApi sdkApi;
    public final SessionStore sessionStore;
    public final ApiClient apiClient;

    public SuspendActionRunner(SdkApi sdkApi, SessionStore sessionStore, ApiClient apiClient) {
        this.sdkApi = sdkApi;
        this.sessionStore = sessionStore;
        this.apiClient = apiClient;
    }

    @Override
    public final Object process(Object any, CoroutineDispatcher dispatcher, Continuation continuation) {
        // The supervisor scope means a failing child does not cancel its siblings inside the block.
        ActionParams params = (ActionParams) any;
        // The block receives this runner, the params cast to ActionParams, and the dispatcher;
        // withContext switches to that dispatcher before the scope starts.
        Function2 supervised = (scope, cont) -> SupervisorKt.supervisorScope(new ActionBlock(this, params, dispatcher, null), (Continuation) cont);
        Object result = BuildersKt.withContext(dispatcher, supervised, continuation);
        // Like runSuspend, this returns the suspended marker while the work is unfinished and Unit
        // otherwise; the block's own result is discarded.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
