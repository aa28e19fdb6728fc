/*
 * Collector that hands each emitted CardsState to the redirect view model's suspending
 * handleCardsState. The config holder and SDK logger fixed at construction are passed along with
 * it.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResultCollector2 implements FlowCollector {
    public final RedirectViewModel viewModel;
    public final ConfigHolder configHolder;
    public final SdkLogger sdkLogger;

    public ResultCollector2(RedirectViewModel redirectViewModel, ConfigHolder configHolder, SdkLogger sdkLogger) {
        this.viewModel = redirectViewModel;
        this.configHolder = configHolder;
        this.sdkLogger = sdkLogger;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = this.viewModel.handleCardsState((CardsState) obj, this.configHolder, this.sdkLogger, continuation);
        // The suspension marker is returned untouched so collection pauses; any other result from
        // the handler is discarded and Unit returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
