/*
 * Flow that wraps every downstream collector in a TransformingCollector bound to the ConfigHolder,
 * so values from the upstream flow pass through it before reaching the caller.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow flow;
    public final ConfigHolder config;
    public TransformingFlow(Flow flow, ConfigHolder config) {
        super();
        this.flow = flow;
        this.config = config;
    }
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call starts a new collection of the upstream flow with a fresh wrapper.
        Object result = this.flow.collect(new TransformingCollector(collector, this.config), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
