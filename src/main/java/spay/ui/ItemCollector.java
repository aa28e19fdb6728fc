/*
 * Flow collector that renders each emitted ItemData into the owner's item card and then attaches a
 * new ItemClickListener bound to the same owner.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ItemCollector implements FlowCollector {
    public final NavigationHandler2 owner;

    public ItemCollector(NavigationHandler2 container) {
        this.owner = container;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        ItemData itemData = (ItemData) o;
        ViewBinding viewBinding = owner.binding;
        if (viewBinding == null) {
            throw BindingExceptions.bindingMissing;
        }
        ((ItemBinding) viewBinding).itemCard.setClientData(itemData);
        // The binding is read again rather than reused, and a null binding at either read throws
        // BindingExceptions.bindingMissing, so emissions must arrive only while the owner's view
        // exists.
        ViewBinding viewBinding2 = owner.binding;
        if (viewBinding2 == null) {
            throw BindingExceptions.bindingMissing;
        }
        ((ItemBinding) viewBinding2).itemCard.setOnClickListener(new ItemClickListener(owner));
        return Unit.INSTANCE;
    }
}
