/*
 * Collects OneTimeEvent emissions and passes each one to handleIfNotHandled with a
 * NavigateBackAction bound to the navigator. Whether navigation runs therefore depends on the
 * event's own handled state.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NavigationCollector implements FlowCollector {
    public final NavigationHandler2 navigator;

    public NavigationCollector(NavigationHandler2 handler) {
        navigator = handler;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        OneTimeEvent event = (OneTimeEvent) o;
        event.handleIfNotHandled(new NavigateBackAction(navigator));
        return Unit.INSTANCE;
    }
}
