/*
 * Flow collector that writes each emitted string into the title view of the host fragment's
 * binding. The binding is read afresh on every emission, so the value goes to whatever binding the
 * fragment holds at that moment.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TextViewCollector implements FlowCollector<String> {
    public final BnplAgreementFragment host;

    public TextViewCollector(BnplAgreementFragment fragment) {
        host = fragment;
    }

    @Override
    public final Object emit(String value, Continuation<? super Unit> continuation) {
        BnplAgreementFragment fragment = host;
        ViewBinding binding = fragment.binding;
        // Errors.INSTANCE is thrown for an emission that arrives while the fragment's binding is
        // null, so collection must stop before the binding is cleared.
        if (binding == null) {
            throw Errors.INSTANCE;
        }
        ((TitleBinding) binding).titleView.setText(value);
        return Unit.INSTANCE;
    }
}
