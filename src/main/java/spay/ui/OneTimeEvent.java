/*
 * Wraps content so that its handler runs at most once across calls to handleIfNotHandled.
 */
package spay.ui;

import kotlin.jvm.functions.Function1;

public final class OneTimeEvent {
    public boolean hasBeenHandled;
    public final Object content;
    public OneTimeEvent(Object data) {
        super();
        this.content = data;
    }
    public final void handleIfNotHandled(Function1 handler) {
        if (!this.hasBeenHandled) {
            // The flag is set before the handler runs, so even a handler that throws leaves the
            // event marked handled.
            this.hasBeenHandled = true;
            handler.invoke(this.content);
        }
    }
    @Override
    public final String toString() {
        return "Event(content=" + this.content + ", hasBeenHandled=" + this.hasBeenHandled + ")";
    }
}
