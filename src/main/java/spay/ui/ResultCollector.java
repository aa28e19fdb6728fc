/*
 * Collects OneTimeEvent emissions and passes each one to handleIfNotHandled with a ResultAction
 * wrapping the handler. Whether the handler acts depends on the event's handled state.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResultCollector implements FlowCollector {
    public final ResultHandler handler;

    public ResultCollector(ResultHandler resultHandler) {
        handler = resultHandler;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // Emissions that are not OneTimeEvents throw ClassCastException.
        OneTimeEvent event = (OneTimeEvent) o;
        event.handleIfNotHandled(new ResultAction(handler));
        return Unit.INSTANCE;
    }
}
