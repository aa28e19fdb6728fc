/*
 * Mutable flag tied to a session store; it starts out enabled.
 */
package spay.ui;

public final class SessionFlag {
    public final SessionStore store;
    public boolean enabled;

    public SessionFlag(SessionStore store) {
        this.store = store;
        enabled = true;
    }
}
