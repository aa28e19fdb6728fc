/*
 * Runs a binding-session request as a suspending action. process casts its input to a
 * BindingSessionIdRequestBody and switches to the given dispatcher with withContext. Inside a
 * supervisor scope it then runs a BindingSessionBlock, which receives this handler, the body and
 * the dispatcher. The five constructor dependencies sit in public final fields, so the block can
 * reach them through the handler reference.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

import spay.sdk.domain.model.request.BindingSessionIdRequestBody;

public final class BindingSessionHandler extends SuspendAction {
    public final SdkApi repository;
    public final SessionIdRepository sessionStore;
    public final SessionStore tracker;
    public final ApiClient store;
    public final ConfigHolder callback;

    public BindingSessionHandler(SdkApi sdkApi, SessionIdRepository sessionIdRepository, SessionStore sessionStore, ApiClient apiClient, ConfigHolder configHolder) {
        this.repository = sdkApi;
        this.sessionStore = sessionIdRepository;
        this.tracker = sessionStore;
        this.store = apiClient;
        this.callback = configHolder;
    }

    @Override
    public final Object process(Object obj, CoroutineDispatcher coroutineDispatcher, Continuation continuation) {
        // Passing any other input type throws ClassCastException before the dispatcher switch
        // happens.
        BindingSessionIdRequestBody bindingSessionIdRequestBody = (BindingSessionIdRequestBody) obj;
        // A supervisor scope of the caller keeps a child failure from cancelling the other
        // children. The suspension marker is passed through.
        Function2 supervised = (scope, cont) -> SupervisorKt.supervisorScope(new BindingSessionBlock(this, bindingSessionIdRequestBody, coroutineDispatcher, null), (Continuation) cont);
        Object result = BuildersKt.withContext(coroutineDispatcher, supervised, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
