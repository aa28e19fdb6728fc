/*
 * Tells a list differ whether two graph sections match, comparing only their current-payment flag.
 */
package spay.ui;

public final class BnplDiffCallback extends DiffItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        BnplGraphSection oldSection = (BnplGraphSection) oldItem;
        BnplGraphSection newSection = (BnplGraphSection) newItem;

        // Items and contents use the same test, so two sections with equal flags count as one item
        // with no change.
        return oldSection.isCurrentPayment == newSection.isCurrentPayment;
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        BnplGraphSection oldSection = (BnplGraphSection) oldItem;
        BnplGraphSection newSection = (BnplGraphSection) newItem;

        return oldSection.isCurrentPayment == newSection.isCurrentPayment;
    }
}
