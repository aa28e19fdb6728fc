/*
 * View model whose state is derived from a CardsStateHolder: the holder's StateFlow is wrapped as
 * StateValueFlow, then UpstreamFlow, then MappedFlow with this model as mapper, and the chain is
 * handed to FlowKt.l0 with the model's scope, a SharingStarted value and errorTitleResId.
 */
package spay.ui;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import spay.sdk.R;

public final class PaymentViewModel3 extends BaseSessionViewModel {
    public final StateFlow state;
    public final SessionStore repository;
    public final int errorTitleResId;

    public PaymentViewModel3(ClickstreamAnalytics analytics, AnalyticsSession settings, SessionStore repository, PaymentState stateHolder) {
        super(analytics, settings, repository);
        this.repository = repository;
        errorTitleResId = R.string.spay_pay_binding_default_error_title_text;
        // A PaymentState that is not a CardsStateHolder fails here with ClassCastException.
        CardsStateHolder cardsStateHolder = (CardsStateHolder) stateHolder;
        StateFlow stateFlow = cardsStateHolder.stateFlow;
        // errorTitleResId is assigned above because it is read here; moving that assignment below
        // this line would pass 0 instead.
        this.state = FlowKt.l0(new MappedFlow(new UpstreamFlow(new StateValueFlow(stateFlow)), this), ViewModelKt.a(this), SharingStarted.Companion.b(SharingStarted.a, 0L, 0L, 3, null), errorTitleResId);
        // The holder must already be in the loaded state when this model is created.
        if (!(cardsStateHolder.getCurrentState().value instanceof LoadedState)) {
            throw new PaymentStateException(cardsStateHolder.getCurrentState().toString());
        }
    }
}
