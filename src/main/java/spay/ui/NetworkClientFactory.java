/*
 * Clickstream client builder whose build returns a new MetricNetworkClient on each call. Every
 * built client shares the ClickstreamManager given here, and with it that manager's OkHttp client.
 */
package spay.ui;

import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClient;
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClientBuilder;

public final class NetworkClientFactory implements NetworkClientBuilder {
    public final ClickstreamManager clickstreamManager;

    public NetworkClientFactory(ClickstreamManager clickstreamManager) {
        this.clickstreamManager = clickstreamManager;
    }

    @Override
    public final NetworkClient build() {
        return new MetricNetworkClient(this.clickstreamManager);
    }
}
