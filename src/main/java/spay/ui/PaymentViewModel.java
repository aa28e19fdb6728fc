/*
 * View model that holds the session store, a MutableStateFlow starting at TRUE, and the
 * PayStrategy read once from the session at construction.
 */
package spay.ui;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import spay.sdk.domain.model.PayStrategy;

public final class PaymentViewModel extends BaseSessionViewModel {

    public final SessionStore sessionStore;

    public final PayStrategy payStrategy;

    public final MutableStateFlow mutableState;

    public PaymentViewModel(ClickstreamAnalytics analytics, AnalyticsSession session, SessionStore store) {
        super(analytics, session, store);

        this.sessionStore = store;
        mutableState = StateFlowKt.MutableStateFlow(Boolean.TRUE);

        // The session must be a PaymentSession. The strategy is read once here, so later changes
        // to payStrategy are not seen.
        payStrategy = (PayStrategy) ((PaymentSession) session).payStrategy.getValue();
    }
}
