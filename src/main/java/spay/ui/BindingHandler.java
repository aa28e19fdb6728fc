/*
 * TaskAction that holds a BindingApi, a SessionStore and a ClickstreamAnalytics; the PaymentState
 * argument is accepted by the constructor and not stored.
 */
package spay.ui;

public final class BindingHandler extends TaskAction {

    public final BindingApi sdkApi;

    public final SessionStore store;

    public final ClickstreamAnalytics eventBus;

    public BindingHandler(BindingApi sdkApi, PaymentState paymentState, SessionStore store,
            ClickstreamAnalytics eventBus) {
        this.sdkApi = sdkApi;
        this.store = store;
        this.eventBus = eventBus;
    }
}
