package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

/**
 * Runs an action on the given dispatcher under a new supervisor job.
 */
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
        // The supervisor means a failing child does not cancel its siblings inside the block.
        CompletableJob supervisor = SupervisorKt.SupervisorJob$default(null, 1, null);
        // withContext suspends until the block and all of its children complete.
        Object result = BuildersKt.withContext(dispatcher.plus(supervisor), new ActionBlock(this, (ActionParams) any, dispatcher, null), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
