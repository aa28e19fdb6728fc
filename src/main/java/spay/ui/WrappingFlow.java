/*
 * Flow that delegates collection to the wrapped flow, first wrapping each downstream collector in
 * a WrappingCollector.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappingFlow implements Flow {
    public final Flow flow;

    public WrappingFlow(Flow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.flow.collect(new WrappingCollector(flowCollector), continuation);
        // The suspension marker is passed through; any other completion value is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
