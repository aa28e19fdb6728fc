/*
 * Collector that shows or hides the content and action sections together from each emitted
 * Boolean.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VisibilityCollector implements FlowCollector {
    public final BasePaymentBinding binding;

    public VisibilityCollector(BasePaymentBinding binding) {
        this.binding = binding;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // true maps to 0 (VISIBLE) and false to 8 (GONE), so hidden sections take no layout space.
        int intValue = ((Boolean) obj).booleanValue() ? 0 : 8;
        this.binding.contentSection.hideableView.setVisibility(intValue);
        this.binding.actionSection.hideableView.setVisibility(intValue);
        return Unit.INSTANCE;
    }
}
