/*
 * Flow that delegates to its source, routing each value through an UnwrappingCollector wrapped
 * around the downstream collector; the suspension marker is passed back unchanged, and any other
 * result becomes Unit.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnwrappingFlow implements Flow {
    public final Flow source;

    public UnwrappingFlow(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = source.collect(new UnwrappingCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
