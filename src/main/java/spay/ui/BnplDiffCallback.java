package spay.ui;

/**
 * Diff rules for graph sections, keyed only on the current-payment flag.
 */
public final class BnplDiffCallback extends DiffItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        BnplGraphSection item = (BnplGraphSection) obj;
        BnplGraphSection newItem = (BnplGraphSection) obj2;

        return item.isCurrentPayment == newItem.isCurrentPayment;
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        BnplGraphSection item = (BnplGraphSection) obj;
        BnplGraphSection newItem = (BnplGraphSection) obj2;

        return item.isCurrentPayment == newItem.isCurrentPayment;
    }
}
