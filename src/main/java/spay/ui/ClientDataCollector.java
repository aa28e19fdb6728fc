/*
 * Collector that shows each emitted ClientData in the order screen's client data view. It also
 * installs a ClientDataClickListener bound to the fragment.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ClientDataCollector implements FlowCollector {
    public final OrderFragment fragment;

    public ClientDataCollector(OrderFragment orderFragment) {
        this.fragment = orderFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ClientData clientData = (ClientData) obj;
        // The binding is checked before each of the two updates, and the collector throws
        // bindingNotInitialized when it is null. A binding that is null at the first check
        // therefore stops both updates.
        ViewBinding viewBinding = this.fragment.viewBinding;
        if (viewBinding == null) {
            throw Errors.bindingNotInitialized;
        }
        ((BasePaymentBinding) viewBinding).clientDataView.setClientData(clientData);
        OrderFragment orderFragment = this.fragment;
        ViewBinding viewBinding2 = orderFragment.viewBinding;
        if (viewBinding2 == null) {
            throw Errors.bindingNotInitialized;
        }
        ((BasePaymentBinding) viewBinding2).clientDataView.setOnClickListener(new ClientDataClickListener(orderFragment));
        return Unit.INSTANCE;
    }
}
