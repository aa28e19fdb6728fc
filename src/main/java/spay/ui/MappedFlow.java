/*
 * Flow that, when collected, wraps the downstream collector in a MapperCollector holding the view
 * model and collects upstream with it, so each upstream value passes through that collector first.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final UpstreamFlow upstream;
    public final PaymentViewModel3 mapper;

    public MappedFlow(UpstreamFlow upstream, PaymentViewModel3 mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object obj = upstream.collect(new MapperCollector(flowCollector, mapper), continuation);
        // The suspension marker must be returned unchanged so the caller suspends; any other
        // completion result is normalised to Unit.
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}
