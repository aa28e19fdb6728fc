package spay.ui;

import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClient;
import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClientBuilder;

/**
 * Supplies the clickstream library with a metric client backed by the manager's OkHttp client.
 */
public final class NetworkClientFactory implements NetworkClientBuilder {
    public final ClickstreamManager owner;

    public NetworkClientFactory(ClickstreamManager clickstreamManager) {
        this.owner = clickstreamManager;
    }

    @Override
    public final NetworkClient build() {
        return new MetricNetworkClient(this.owner);
    }
}
