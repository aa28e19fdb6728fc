/*
 * Flow use case that turns a SessionFlowRequest into a flow. It hands FlowKt.N a
 * SessionFlowCollector built from this use case, the request and the dispatcher.
 */
package spay.ui;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class SessionFlowUseCase extends FlowUseCase {
    public final SdkApi repository;

    public final AnalyticsSession sdk;

    public SessionFlowUseCase(SdkApi repository, AnalyticsSession session) {
        this.repository = repository;
        sdk = session;
    }

    public final Flow observe(Object o, CoroutineDispatcher dispatcher) {
        // Any input that is not a SessionFlowRequest throws ClassCastException.
        SessionFlowRequest request = (SessionFlowRequest) o;
        return FlowKt.N(new SessionFlowCollector(this, request, dispatcher, null));
    }
}
