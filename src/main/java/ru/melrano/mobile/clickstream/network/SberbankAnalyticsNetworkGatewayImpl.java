/*
 * Turns request beans into HTTP requests for the configured URL and turns the sender's results
 * into success or failure callbacks. The constructor registers the gateway as the event sender's
 * listener. Results then flow from the sender to handleResult, and from there to the
 * OnEventsSendedCallback given to setEventsSentCallback.
 */
package ru.melrano.mobile.clickstream.network;

import android.util.Log;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsNetworkGateway;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.callbacks.OnEventsSendedCallback;
import ru.melrano.mobile.clickstream.utils.Preconditions;

/**
 * Network gateway implementation, which represents network as it is - without database layer
 */
public class SberbankAnalyticsNetworkGatewayImpl implements SberbankAnalyticsNetworkGateway {

    private final AnalyticsEventSender eventSender;
    private OnEventsSendedCallback callback;
    private String url;

    public SberbankAnalyticsNetworkGatewayImpl(SberbankAnalyticsConfigurator configurator){

        eventSender = Preconditions.requireNonNull(configurator.getEventSender());
        url = Preconditions.requireNonNull(configurator.getUrl());

        subscribeToSender();
    }

    /**
     * Runs on the thread the sender reports from. For the OkHttp sender that is its worker thread,
     * not the thread that called sendRequest. Without a callback set, the result is dropped.
     */
    private void handleResult(ISberbankAnalyticsNetworkResult networkResult){
        Log.d("ClickstreamNetwork","Current thread is:"+Thread.currentThread());

        if (callback != null) {
            AnalyticsRequestBean bean = networkResult.getRequestBean();
            if (networkResult.isSuccessful()){
                callback.onSendSuccess(bean);
            } else {
                callback.onSendFailure(bean);
            }
        }
    }

    private void subscribeToSender(){
        eventSender.setOnEventSentListener((networkResult) -> this.handleResult(networkResult));
    }

    @Override
    public void setEventsSentCallback(OnEventsSendedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void sendRequest(AnalyticsRequestBean requestBean) {
        // Each call builds a fresh request carrying the configured URL, a JSON Content-Type header
        // and the bean; setBean checks the bean with requireNonNull.
        SberbankAnalyticsRequest.Builder builder = new SberbankAnalyticsRequest.Builder(url);
        builder.setBean(requestBean);
        eventSender.sendEvent(builder.build());
    }
}
