/*
 * Binds CardItem objects into CardItemBinding rows. matches accepts only CardItems, getIndex keys
 * each item by the hash of its id, and bind writes the id, formatted by TextFormatter with the
 * row's context, into the text view.
 */
package spay.ui;

import android.content.Context;

import androidx.viewbinding.ViewBinding;

public final class CardItemDelegate extends FunctionRefBinding {

    public CardItemDelegate() {
        super(CardDiffCallback.INSTANCE);
    }

    @Override
    public final Integer getIndex(Object obj) {
        // Callers must pass only objects that matches accepted; anything else throws
        // ClassCastException. Equal ids give equal indexes, but distinct ids can share a hash.
        CardItem item = (CardItem) obj;
        return item.id.hashCode();
    }

    @Override
    public final void bind(ViewBinding viewBinding, Object obj) {
        CardItemBinding cardItemBinding = (CardItemBinding) viewBinding;
        CardItem item = (CardItem) obj;
        Context context = cardItemBinding.root.getContext();
        cardItemBinding.text.setText(TextFormatter.format(item.id, context));
    }

    @Override
    public final boolean matches(Object obj) {
        return obj instanceof CardItem;
    }
}
