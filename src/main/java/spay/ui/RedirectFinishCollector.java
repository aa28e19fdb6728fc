/*
 * Flow collector that finishes the redirect activity when true is emitted; false is ignored, and a
 * null value would fail on unboxing.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import spay.sdk.RedirectActivity;

public final class RedirectFinishCollector implements FlowCollector {
    public final RedirectActivity activity;
    public RedirectFinishCollector(RedirectActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final Object emit(Object value, Continuation continuation) {
        if (((Boolean) value).booleanValue()) {
            // finishRedirect runs again each time true is emitted.
            RedirectActivity.finishRedirect(this.activity);
        }
        return Unit.INSTANCE;
    }
}
