/*
 * Collector that mirrors each emitted Boolean into the BNPL order screen's check box.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CheckedCollector implements FlowCollector {
    public final BnplOrderFragment fragment;

    public CheckedCollector(BnplOrderFragment bnplOrderFragment) {
        this.fragment = bnplOrderFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ViewBinding viewBinding = this.fragment.viewBinding;
        // An emission arriving while the fragment's viewBinding is null throws the shared
        // bindingNotInitialized error instead of updating the box.
        if (viewBinding == null) {
            throw Errors.bindingNotInitialized;
        }
        ((BnplOrderBinding) viewBinding).checkBox.setChecked(booleanValue);
        return Unit.INSTANCE;
    }
}
