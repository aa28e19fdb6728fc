/*
 * Connectivity callback that, whenever a network is lost, sends a NetworkLostEvent to the
 * phone-number auth fragment's view model.
 */
package spay.ui;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkLostCallback extends ConnectivityManager.NetworkCallback {
    /**
     * The view model is looked up through this fragment on each loss rather than cached, and is
     * cast to PhoneAuthViewModel.
     */
    public final PhoneNumberAuthWebViewFragment fragment;

    public NetworkLostCallback(PhoneNumberAuthWebViewFragment phoneNumberAuthWebViewFragment) {
        this.fragment = phoneNumberAuthWebViewFragment;
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        ((PhoneAuthViewModel) this.fragment.getViewModel()).onEvent(NetworkLostEvent.INSTANCE);
    }
}
