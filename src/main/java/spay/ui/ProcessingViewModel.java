/*
 * View model that reads its config from the cards state held by PaymentState and exposes a
 * response flow starting at null. When construction ends, it hands a ProcessingInitAction and its
 * own view model scope to BuildersKt.d.
 */
package spay.ui;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ProcessingViewModel extends SessionViewModel {
    public final StateFlow response;
    public final Config2 config;

    public final MutableStateFlow mutableState;

    public ProcessingViewModel(ClickstreamAnalytics analytics, AnalyticsSession session, Localizer localizer,
            SessionStore store, PaymentState paymentState) {
        super(analytics, session, localizer, store);

        // paymentState must be a CardsStateHolder. The config is taken from the state's value at
        // construction and is not refreshed afterwards.
        this.config = (Config2) ((CardsState) ((CardsStateHolder) paymentState).state.getValue()).config;

        mutableState = StateFlowKt.MutableStateFlow(null);

        response = FlowKt.asStateFlow(mutableState);

        // This call comes after all fields are assigned, so the action never sees config,
        // mutableState or response unset.
        BuildersKt.d(ViewModelKt.getViewModelScope(this), null, null, new ProcessingInitAction(this, null), 3, null);
    }
}
