/*
 * Flow collector that loads each emitted URL string into the owner's web view, throwing
 * BindingExceptions.bindingMissing if the binding is null; every emission starts a new page load.
 */
package spay.ui;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UrlCollector implements FlowCollector {
    public final BnplAgreementFragment owner;

    public UrlCollector(BnplAgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        String str = (String) o;
        ViewBinding viewBinding = owner.binding;
        if (viewBinding == null) {
            throw BindingExceptions.bindingMissing;
        }
        ((TitleBinding) viewBinding).webView.loadUrl(str);
        return Unit.INSTANCE;
    }
}
