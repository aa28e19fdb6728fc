/*
 * View model that exposes two flows: isLoading, fixed at a OneTimeEvent holding false, and
 * errorMessage, a read-only view of a state flow filled at construction with the localized
 * pay-error text from the SDK config.
 */
package spay.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import spay.sdk.domain.model.response.SPaySdkConfig;

public final class PayErrorViewModel extends BaseSessionViewModel {

    public final StateFlow isLoading = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(new OneTimeEvent(Boolean.FALSE)));

    public final StateFlow errorMessage;

    public PayErrorViewModel(ClickstreamAnalytics analytics, AnalyticsSession session, SessionStore store,
            ConfigHolder configHolder) {
        super(analytics, session, store);

        // The flow starts at null and receives the text only after the config check below.
        MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(null);
        errorMessage = FlowKt.asStateFlow(mutableState);

        // configHolder must be an SdkConfigHolder, or this cast throws ClassCastException.
        SPaySdkConfig config = ((SdkConfigHolder) configHolder).config;
        if (config == null) {
            // Construction fails with NullConfigError when the holder has no SPaySdkConfig, so no
            // view model exists without its error text.
            throw NullConfigError.INSTANCE;
        }
        mutableState.c(config.getLocalization().getPayError());
    }
}
