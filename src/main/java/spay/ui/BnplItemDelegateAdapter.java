/*
 * Binds a BnplItem to its inflated view binding in a delegate-based list: matches() picks the
 * items it handles, getIndex() gives each item an id from its hash, and bind() fills the title and
 * an optional crossed-out line.
 */
package spay.ui;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class BnplItemDelegateAdapter extends FunctionRefBinding {
    public BnplItemDelegateAdapter() {
        super(BnplItemBindingInflater.INSTANCE);
    }

    @Override
    public final Integer getIndex(Object obj) {
        return ((BnplItem) obj).hashCode();
    }

    @Override
    public final void bind(ViewBinding viewBinding, Object obj) {
        BnplItemBinding itemBinding = (BnplItemBinding) viewBinding;
        BnplItem bnplItem = (BnplItem) obj;

        itemBinding.titleText.setText(TextFormatter.format(bnplItem.title, itemBinding.root.getContext()));
        AppCompatTextView appCompatTextView = itemBinding.crossedOutText;

        BnplInfo bnplInfo = bnplItem.crossedOutText;
        String formatText;
        if (bnplInfo != null) {
            formatText = TextFormatter.format(bnplInfo, appCompatTextView.getContext());
        } else {
            formatText = null;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so a missing crossed-out value hides the view and
        // frees its space.
        appCompatTextView.setVisibility(formatText != null ? 0 : 8);
        // Setting null text when the value is missing clears stale text left on a recycled view.
        appCompatTextView.setText(formatText);
        // Strike-through text
        appCompatTextView.setPaintFlags(appCompatTextView.getPaintFlags() | 16);
    }

    @Override
    public final boolean matches(Object obj) {
        return obj instanceof BnplItem;
    }
}
