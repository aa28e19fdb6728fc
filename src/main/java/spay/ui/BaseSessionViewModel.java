/*
 * Abstract base that passes analytics, session and store up to BaseViewModel2 and also keeps the
 * store in its own field for subclasses.
 */
package spay.ui;

public abstract class BaseSessionViewModel extends BaseViewModel2 {
    public final SessionStore store;

    public BaseSessionViewModel(ClickstreamAnalytics analytics, AnalyticsSession session, SessionStore store) {
        super(analytics, session, store);
        this.store = store;
    }
}
