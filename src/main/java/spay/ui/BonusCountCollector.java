/*
 * Collector that pushes each emitted number into the handler's bonus view as the bonus count.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BonusCountCollector implements FlowCollector {
    public final FlowHandler handler;

    public BonusCountCollector(FlowHandler flowHandler) {
        this.handler = flowHandler;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The value is narrowed with intValue, so a Double 3.7 becomes 3; a value that is not a
        // Number throws ClassCastException.
        this.handler.bonusView.setBonusCount(((Number) obj).intValue());
        return Unit.INSTANCE;
    }
}
