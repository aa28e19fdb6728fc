/*
 * Flow collector that puts each emitted string into the owner's text view, throwing
 * BindingExceptions.bindingMissing when the owner's binding is null, so it must only be collected
 * while that view exists.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TextCollector implements FlowCollector {
    public final TextFragment owner;

    public TextCollector(TextFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        String str = (String) o;
        ViewBinding viewBinding = owner.binding;
        if (viewBinding == null) {
            throw BindingExceptions.bindingMissing;
        }
        ((TextBinding) viewBinding).textView.setText(str);
        return Unit.INSTANCE;
    }
}
