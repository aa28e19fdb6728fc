/*
 * Flow collector that drives the owner's Spasibo button: a non-null PaymentOptionsState is applied
 * and the button shown, while null hides it.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SpasiboStateCollector implements FlowCollector {
    public final BindingHolder owner;

    public SpasiboStateCollector(BindingHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        PaymentOptionsState state = (PaymentOptionsState) o;
        boolean skeletonViewShown = state != null;
        if (skeletonViewShown) {
            // The state is applied before show(), so the button is revealed already holding the
            // new state.
            owner.spasiboButton.setSpasiboButtonState(state);
            owner.spasiboButton.show();
        } else {
            owner.spasiboButton.hide();
        }
        return Unit.INSTANCE;
    }
}
